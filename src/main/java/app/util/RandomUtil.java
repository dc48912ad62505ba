package app.util;

import java.util.Random;

public class RandomUtil {
    private static final char[] CHARSETS = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();
    private static final Random random = new Random();


    /**
     * 掷骰子判定
     * @param probability 可能性, 取值1-100
     * @return true 表示成功, false 表示失败
     */
    public static final boolean rollChance(double probability) {
        // rand is uniform in 1..10000. probability is truncated before scaling, so 37.9 gives 3700
        // (37%) and 100 always succeeds.
        int rand = random.nextInt(10000) + 1;
        return (rand <= ((int)probability) * 100);
    }

}
