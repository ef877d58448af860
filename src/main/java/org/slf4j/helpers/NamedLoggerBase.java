/*
 * Abstract logger base that keeps a logger name and, through Java serialization, swaps any
 * deserialized copy for the logger that LoggerFactory returns for that name. Subclasses must
 * assign the protected name field and implement every logging and level-check method, which this
 * class redeclares as abstract. Its only concrete behaviour is getName and readResolve. Because
 * name is not transient, it is written with the object, and readResolve relies on it to look the
 * logger up again.
 */
package org.slf4j.helpers;

import java.io.ObjectStreamException;
import java.io.Serializable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.slf4j.Marker;

/**
 * Base class for {@link Logger} implementations that carry a name.
 *
 * @see Logger
 */
abstract class NamedLoggerBase implements Logger, Serializable {

    /**
     * Pins this class's serialization version so that streams written earlier still match;
     * changing the value makes those streams fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 7535258609338176893L;

    /**
     * No constructor here assigns it, so it stays null until a subclass sets it; getName and
     * readResolve both read it as is.
     */
    protected String name;

    public NamedLoggerBase() {}

    public String getName() {
        return name;
    }

    /**
     * Replaces a deserialized instance with the logger the factory returns for the same name.
     *
     * @return logger
     * @throws ObjectStreamException e.
     */
    public Object readResolve() throws ObjectStreamException {
        // Serialization calls this after reading the object, and the returned logger replaces the
        // deserialized instance, so callers get the factory's logger for the stored name rather
        // than a detached copy. If name was never set, the factory is asked for a null name.
        return LoggerFactory.getLogger(getName());
    }

    /**
     * Each level from here on has the same ten forms: plain, one argument, two arguments, a
     * Throwable, and varargs, then all five again with a leading Marker.
     */
    public abstract void debug(String msg);

    public abstract void debug(String msg, Object arg);

    public abstract void debug(String msg, Object arg0, Object arg1);

    public abstract void debug(String msg, Throwable t);

    public abstract void debug(String msg, Object... args);

    public abstract void debug(Marker marker, String msg);

    public abstract void debug(Marker marker, String msg, Object arg);

    public abstract void debug(Marker marker, String msg, Object arg0, Object arg1);

    public abstract void debug(Marker marker, String msg, Throwable t);

    public abstract void debug(Marker marker, String msg, Object... args);

    public abstract void error(String msg);

    public abstract void error(String msg, Object arg);

    public abstract void error(String msg, Object arg0, Object arg1);

    public abstract void error(String msg, Throwable t);

    public abstract void error(String msg, Object... args);

    public abstract void error(Marker marker, String msg);

    public abstract void error(Marker marker, String msg, Object arg);

    public abstract void error(Marker marker, String msg, Object arg0, Object arg1);

    public abstract void error(Marker marker, String msg, Throwable t);

    public abstract void error(Marker marker, String msg, Object... args);

    public abstract void info(String msg);

    public abstract void info(String msg, Object arg);

    public abstract void info(String msg, Object arg0, Object arg1);

    public abstract void info(String msg, Throwable t);

    public abstract void info(String msg, Object... args);

    public abstract void info(Marker marker, String msg);

    public abstract void info(Marker marker, String msg, Object arg);

    public abstract void info(Marker marker, String msg, Object arg0, Object arg1);

    public abstract void info(Marker marker, String msg, Throwable t);

    public abstract void info(Marker marker, String msg, Object... args);

    /**
     * Level checks, one plain and one Marker form per level; what makes a level enabled is left
     * entirely to the subclass.
     */
    public abstract boolean isDebugEnabled();

    public abstract boolean isDebugEnabled(Marker marker);

    public abstract boolean isErrorEnabled();

    public abstract boolean isErrorEnabled(Marker marker);

    public abstract boolean isInfoEnabled();

    public abstract boolean isInfoEnabled(Marker marker);

    public abstract boolean isTraceEnabled();

    public abstract boolean isTraceEnabled(Marker marker);

    public abstract boolean isWarnEnabled();

    public abstract boolean isWarnEnabled(Marker marker);

    public abstract void trace(String msg);

    public abstract void trace(String msg, Object arg);

    public abstract void trace(String msg, Object arg0, Object arg1);

    public abstract void trace(String msg, Throwable t);

    public abstract void trace(String msg, Object... args);

    public abstract void trace(Marker marker, String msg);

    public abstract void trace(Marker marker, String msg, Object arg);

    public abstract void trace(Marker marker, String msg, Object arg0, Object arg1);

    public abstract void trace(Marker marker, String msg, Throwable t);

    public abstract void trace(Marker marker, String msg, Object... args);

    public abstract void warn(String msg);

    public abstract void warn(String msg, Object arg);

    public abstract void warn(String msg, Object arg0, Object arg1);

    public abstract void warn(String msg, Throwable t);

    public abstract void warn(String msg, Object... args);

    public abstract void warn(Marker marker, String msg);

    public abstract void warn(Marker marker, String msg, Object arg);

    public abstract void warn(Marker marker, String msg, Object arg0, Object arg1);

    public abstract void warn(Marker marker, String msg, Throwable t);

    public abstract void warn(Marker marker, String msg, Object... args);
}
