/*
 * Appends one newline-ended line per point to a growing buffer. All methods share the object's
 * lock, so one thread can record while another reads.
 */
package cn.org.bjca.anysign.core.util;

/**
 * Records handwriting points as lines of "x,y,width,time", the time in milliseconds since the
 * first point; a width of -1 marks the pen leaving the surface.
 */
public class PointsRecorder {

    private StringBuilder record = new StringBuilder();
    private long startTime = -1;

    public synchronized void recordPoint(int x, int y, int width, long eventTime) {
        // The first point after creation or clear sets time zero, so its line ends in 0.
        if (startTime < 0) {
            startTime = eventTime;
        }
        record.append(x).append(',').append(y).append(',').append(width).append(',')
                .append(eventTime - startTime).append('\n');
    }

    public synchronized String getRecordString() {
        return record.toString();
    }

    public synchronized void clear() {
        record = new StringBuilder();
        startTime = -1;
    }
}
