/*
 * Stand-in for the MiPush SDK's logger interface (closed SDK, no registry serves it): the members
 * the app implements in AuxApplication.
 */
package com.xiaomi.channel.commonutils.logger;

public interface LoggerInterface {
    void setTag(String tag);

    void log(String content, Throwable t);

    void log(String content);
}
