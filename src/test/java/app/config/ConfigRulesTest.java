/*
 * Pins the parse rules of the config value classes and AdLimitConfig's day window. Each config is
 * parsed by reflection through its parse(String) and compared by toString. The second test also
 * covers PrefsHelper.getElapsedTime, which the day window depends on.
 */
package app.config;

import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import app.util.PrefsHelper;
import testsupport.Sdk;

@RunWith(RobolectricTestRunner.class)
public class ConfigRulesTest {
    @Before
    public void setUp() throws Exception {
        Sdk.reset();
    }

    @Test
    public void parseShortStringsBadNumbersAndBarOnly() throws Exception {
        // The list order matters: the input and want arrays and the casts below all index into it.
        List<Object> all = Arrays.asList(new FrequencyConfig(), new TimeoutConfig(), new IntervalConfig(100, 1, 1),
                new RateConfig(), new ShowConfig(), new SplashConfig(), new ProbabilityConfig(), new AdLimitConfig(),
                new ListConfig(), new RangeConfig());
        // A lone "|" must leave every config exactly as it was.
        for (Object o : all) {
            String before = o.toString();
            o.getClass().getMethod("parse", String.class).invoke(o, "|");
            assertEquals(before, o.toString());
        }
        // Missing fields keep their defaults, and the first bad number stops parsing. For example,
        // "200|x|5" gives 200|1|1, so even the valid 5 after the x is ignored. Likewise "x|5"
        // leaves SplashConfig at 30|0.
        String[] input = {"60", "2|50", "200|x|5", "3|5", "50", "x|5", "7|y|9", "5"};
        String[] want = {"60|0|0", "2|50|0|1500", "200|1|1", "3|5|100", "50|30|0", "30|0", "7|0|0", "5|2|7"};
        for (int i = 0; i < input.length; i++) {
            Object o = all.get(i);
            o.getClass().getMethod("parse", String.class).invoke(o, input[i]);
            assertEquals(input[i], want[i], o.toString());
        }
        assertEquals(100, ((RateConfig) all.get(3)).chance);
        ProbabilityConfig p = (ProbabilityConfig) all.get(6);
        // The weights are keyed 1 to 3 in field order, and parsing stopped at "y".
        assertEquals("{1=7.0, 2=0.0, 3=0.0}", p.weights.toString());

        ListConfig l = (ListConfig) all.get(8);
        assertEquals(30, l.next());
        l.parse("20|15|10");
        // After "20|15|10", next() returns 15 and then 10, and keeps returning the last value.
        // ListConfig and RangeConfig throw on bad or short input instead of keeping defaults.
        assertEquals("15 10 10", l.next() + " " + l.next() + " " + l.next());
        assertThrows(NumberFormatException.class, () -> l.parse("x"));
        assertThrows(ArrayIndexOutOfBoundsException.class, () -> new RangeConfig().parse("5"));
    }

    @Test
    public void canShowNeedsBothLimitsWithinEffectiveDays() {
        PrefsHelper prefs = PrefsHelper.getInstance(RuntimeEnvironment.getApplication());
        long now = System.currentTimeMillis() / 1000;
        AdLimitConfig a = new AdLimitConfig();
        // The limits are 2 native clicks and 1 video show, counted within 7 days of effectiveTime.
        a.parse("2|1|7");
        a.nativeClickCount = 2;
        assertFalse(a.canShow());
        a.videoShowCount = 1;
        assertTrue(a.canShow());
        prefs.put("effectiveTime", now - 7 * 86400 - 30);
        // Seven days and 30 seconds still counts as within 7 days, but eight days and 30 seconds
        // does not.
        assertTrue(a.canShow());
        prefs.put("effectiveTime", now - 8 * 86400 - 30);
        assertFalse(a.canShow());
        // Building a new AdLimitConfig keeps an existing effectiveTime instead of resetting it.
        new AdLimitConfig();
        assertEquals(now - 8 * 86400 - 30, prefs.getLong("effectiveTime", 0));

        assertEquals(-1, prefs.getElapsedTime("none", 6));
        prefs.put("t", now - 90 * 86400 - 30);
        long[] got = new long[7];
        for (int unit = 1; unit < 7; unit++) got[unit] = prefs.getElapsedTime("t", unit);
        // With 90 days and 30 seconds elapsed, unit 1 gives 129600 (90×1440 minutes), unit 2 gives
        // 2160 hours, unit 5 gives 12 whole weeks and unit 6 gives 90 days. The extra 30 seconds
        // are dropped. A missing key gives -1, and unit 9 gives 0.
        assertArrayEquals(new long[]{0, 129600, 2160, 3, 0, 12, 90}, got);
        assertEquals(0, prefs.getElapsedTime("t", 9));
        prefs.put("t", now + 2 * 86400 + 30);
        // A stored time two days in the future also gives 2, so the difference is taken without
        // regard to sign.
        assertEquals(2, prefs.getElapsedTime("t", 6));
    }
}
