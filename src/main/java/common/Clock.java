package common;

public interface Clock {
    long currentTimeMillis();
}
