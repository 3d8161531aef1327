/*
 * Builds, on the first request for a name, a log4j-core logger that writes at INFO to a daily
 * rolling file under logs, then caches it by name alone, so later calls with that name return the
 * same logger whatever folder, pattern or additivity they pass.
 */
package com.guicedee.client;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.core.Appender;
import org.apache.logging.log4j.core.Logger;
import org.apache.logging.log4j.core.LoggerContext;
import org.apache.logging.log4j.core.appender.RollingFileAppender;
import org.apache.logging.log4j.core.appender.rolling.TimeBasedTriggeringPolicy;
import org.apache.logging.log4j.core.config.AppenderRef;
import org.apache.logging.log4j.core.config.Configuration;
import org.apache.logging.log4j.core.config.LoggerConfig;
import org.apache.logging.log4j.core.layout.PatternLayout;

/**
 * Stand-in: named file loggers through log4j-core.
 */
public final class LogUtils
{
    private static final Map<String, Logger> loggers = new ConcurrentHashMap<>();

    private LogUtils()
    {
    }

    /**
     * A logger writing at INFO to logs/{folder}/{name}.log, rolled daily, created once per name.
     */
    public static Logger getSpecificRollingLogger(String name, String folder, String pattern, boolean additive)
    {
        return loggers.computeIfAbsent(name, key -> {
            LoggerContext context = LoggerContext.getContext(false);
            Configuration configuration = context.getConfiguration();
            String file = "logs/" + (folder.isEmpty() ? "" : folder + "/") + name;
            Appender appender = RollingFileAppender.newBuilder()
                    .setName(name)
                    .withFileName(file + ".log")
                    .withFilePattern(file + "-%d{yyyy-MM-dd}.log")
                    .withPolicy(TimeBasedTriggeringPolicy.newBuilder().build())
                    .setLayout(PatternLayout.newBuilder().withPattern(pattern).build())
                    .setConfiguration(configuration)
                    .build();
            appender.start();
            configuration.addAppender(appender);
            LoggerConfig loggerConfig = LoggerConfig.newBuilder()
                    .withLoggerName(name)
                    .withLevel(Level.INFO)
                    .withAdditivity(additive)
                    .withRefs(new AppenderRef[]{AppenderRef.createAppenderRef(name, null, null)})
                    .withConfig(configuration)
                    .build();
            loggerConfig.addAppender(appender, null, null);
            configuration.addLogger(name, loggerConfig);
            context.updateLoggers();
            return context.getLogger(name);
        });
    }
}
