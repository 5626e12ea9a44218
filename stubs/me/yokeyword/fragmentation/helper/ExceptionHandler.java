// Stand-in for Fragmentation (me.yokeyword.fragmentation): receives fragment-transaction failures instead of a crash.
package me.yokeyword.fragmentation.helper;

public interface ExceptionHandler {
    void onException(Exception e);
}
