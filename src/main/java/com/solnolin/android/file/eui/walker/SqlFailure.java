/*
 * A throwable failure record: fail stores a message and sets code to -1, and toString joins code,
 * message and cause.
 */
package com.solnolin.android.file.eui.walker;

import java.sql.SQLException;

public class SqlFailure extends Throwable {
    public String message = "";
    public int code = 0;
    public SQLException cause = null;

    public SqlFailure() {
        super();
    }

    public void fail(String message) {
        this.message = message;
        this.code = -1;
        this.cause = null;
    }

    public boolean isFailed() {
        // False on a fresh instance, because code starts at 0.
        return (this.code < 0);
    }

    @Override
    public String toString() {
        return this.code + " : " + this.message + " : " + this.cause;
    }
}
