// Stand-in for the host framework: unique sequence numbers for requests.
package kd.ebg.egf.common.utils;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.concurrent.atomic.AtomicLong;

public class Sequence {
    private static final AtomicLong COUNTER = new AtomicLong();

    public static String genSequence() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmssSSS"))
                + String.format("%03d", COUNTER.incrementAndGet() % 1000);
    }

    public static String gen16Sequence() {
        return System.currentTimeMillis() + String.format("%03d", COUNTER.incrementAndGet() % 1000);
    }
}
