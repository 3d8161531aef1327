/*
 * Parses and rebuilds the fixed-width UID message a grader sends, which carries up to five RFID
 * hex and time pairs. deconstructMessage cuts the raw text into a grader number, an option and
 * five six-character pairs, clearing any pair whose hex is all zeros. generateMessage writes the
 * same layout back. acknowledge logs every received line per port and globally, drops repeats
 * using a per-port window of recent raw messages, and publishes the rest on the UID listener
 * channel. A parse failure or an expiry instead publishes a log-out-all request for the grader.
 */
package za.co.pelbeto.messaging.client.staff;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.google.common.base.Strings;
import com.google.inject.Inject;
import com.google.inject.name.Named;
import com.guicedee.client.IGuiceContext;
import com.guicedee.client.LogUtils;
import com.guicedee.vertx.VertxEventPublisher;

import java.io.BufferedReader;
import java.io.StringReader;
import java.time.LocalDate;
import java.time.LocalTime;
import java.util.ArrayDeque;
import java.util.HashSet;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

import lombok.Getter;
import lombok.Setter;
import lombok.experimental.Accessors;
import lombok.extern.log4j.Log4j2;

import org.apache.commons.lang3.StringUtils;

import za.co.pelbeto.constants.MessageFormats;
import za.co.pelbeto.constants.actions.UWEServerMessage;
import za.co.pelbeto.constants.enumerations.GraderFirmwareVersions;
import za.co.pelbeto.messaging.client.ReceiveMessageDefinition;
import za.co.pelbeto.messaging.client.abstractions.TxMessage;
import za.co.pelbeto.messaging.client.enumerations.ServerCommands;
import za.co.pelbeto.messaging.client.graders.GetStatistics;
import za.co.pelbeto.messaging.client.packinstructions.GetProductionStatisticsAcknowledge;

/**
 * Registered as the receive handler for ServerCommands.UID, but only for the five firmware
 * versions listed.
 */
@Log4j2
@ReceiveMessageDefinition(name = "UIDPerSecond",
        value = ServerCommands.UID,
        firmwares = {GraderFirmwareVersions.V1_1_09,
                GraderFirmwareVersions.V1_1_11,
                GraderFirmwareVersions.V1_1_15,
                GraderFirmwareVersions.V1_1_16,
                GraderFirmwareVersions.V1_1_17}
)
@Accessors(chain = true)
public class UIDSecondMessageAcknowledge extends GetProductionStatisticsAcknowledge<UIDSecondMessageAcknowledge> {

    // Receives each acknowledged, non-duplicate UID message. It is null when the instance was
    // built without injection, so each user calls injectMembers on this first.
    @Inject
    @Named("UIDListener")
    @JsonIgnore
    private VertxEventPublisher<UWEServerMessage> uidListenerPublisher;


    // Receives log-out requests carrying the grader number and COM port, sent on a parse failure
    // or an expiry.
    @Inject
    @Named("LogOutAllFromSingleGrader")
    @JsonIgnore
    private VertxEventPublisher<UWEServerMessage> logOutAllFromSingleGrader;

    public UIDSecondMessageAcknowledge() {
    }

    // The superclass keeps the raw message and the originating GetStatistics request, which
    // deconstructMessage and acknowledge read later.
    public UIDSecondMessageAcknowledge(String message, GetStatistics txMessage) {
        super(message, txMessage);
    }

    /**
     * @return Hex representation of the RFIDs
     */
    @Getter
    @Setter
    @Accessors(chain = true)
    private String rfHex1;
    // Six-character time text paired with rfHex1, and cleared together with it when the hex is
    // 000000; the other pairs follow the same rule.
    @Getter
    @Setter
    @Accessors(chain = true)
    private String timeString1;


    /**
     * @return Hex representation of the RFIDs
     */
    @Getter
    @Setter
    @Accessors(chain = true)
    private String rfHex2;
    @Getter
    @Setter
    @Accessors(chain = true)
    private String timeString2;


    /**
     * @return Hex representation of the RFIDs
     */
    @Getter
    @Setter
    @Accessors(chain = true)
    private String rfHex3;
    @Getter
    @Setter
    @Accessors(chain = true)
    private String timeString3;


    /**
     * @return Hex representation of the RFIDs
     */
    @Getter
    @Setter
    @Accessors(chain = true)
    private String rfHex4;
    @Getter
    @Setter
    @Accessors(chain = true)
    private String timeString4;


    /**
     * @return Hex representation of the RFIDs
     */
    @Getter
    @Setter
    @Accessors(chain = true)
    private String rfHex5;
    @Getter
    @Setter
    @Accessors(chain = true)
    private String timeString5;


    @Override
    public String generateMessage() {
        // Each of the ten pair fields is left-padded with '0' to six characters, so a null field
        // becomes 000000 and a cleared slot round-trips as empty. Longer values are not truncated
        // and would shift every later field.
        return getStartChar() +
                getCommand() +
                getGraderString() +

                MessageFormats.optionsNumberFormat.format(getOption()) +

                StringUtils.leftPad(Strings.nullToEmpty(rfHex1), 6, '0') +
                StringUtils.leftPad(Strings.nullToEmpty(timeString1), 6, '0') +

                StringUtils.leftPad(Strings.nullToEmpty(rfHex2), 6, '0') +
                StringUtils.leftPad(Strings.nullToEmpty(timeString2), 6, '0') +

                StringUtils.leftPad(Strings.nullToEmpty(rfHex3), 6, '0') +
                StringUtils.leftPad(Strings.nullToEmpty(timeString3), 6, '0') +

                StringUtils.leftPad(Strings.nullToEmpty(rfHex4), 6, '0') +
                StringUtils.leftPad(Strings.nullToEmpty(timeString4), 6, '0') +

                StringUtils.leftPad(Strings.nullToEmpty(rfHex5), 6, '0') +
                StringUtils.leftPad(Strings.nullToEmpty(timeString5), 6, '0') +


                (getSentinel() == null ? getLineEnding() : getSentinel());
    }

    @Override
    public void deconstructMessage(String message) throws Exception {
        // A message already stored takes precedence, and the argument is only adopted when none is
        // set.
        if (getMessage() == null && !Strings.isNullOrEmpty(message))
            setMessage(message);

        if (!Strings.isNullOrEmpty(getMessage())) {
            // The layout is 3 characters that are skipped, 3 grader digits, 2 option digits, then
            // ten six-character fields, or 68 characters in all (3+3+2+60) before any terminator.
            try (StringReader sr = new StringReader(getMessage()); BufferedReader br = new BufferedReader(sr)) {
                char[] read;
                br.read(read = new char[3]);

                br.read(read = new char[3]);
                // Integer.valueOf throws on non-digit text, which sends control to the catch block
                // and its log-out request.
                setGraderNumber(Integer.valueOf(new String(read)));

                br.read(read = new char[2]);
                setOption(Integer.valueOf(new String(read)));

                br.read(read = new char[6]);
                rfHex1 = new String(read);
                br.read(read = new char[6]);
                timeString1 = new String(read);

                br.read(read = new char[6]);
                rfHex2 = new String(read);
                br.read(read = new char[6]);
                timeString2 = new String(read);

                br.read(read = new char[6]);
                rfHex3 = new String(read);
                br.read(read = new char[6]);
                timeString3 = new String(read);

                br.read(read = new char[6]);
                rfHex4 = new String(read);
                br.read(read = new char[6]);
                timeString4 = new String(read);

                br.read(read = new char[6]);
                rfHex5 = new String(read);
                br.read(read = new char[6]);
                timeString5 = new String(read);

                // The date and time record when the message was parsed, and are not read from the
                // message.
                setMessageDate(LocalDate.now());
                setMessageTime(LocalTime.now());

                // An all-zero hex marks an empty slot, so both the hex and its time are nulled.
                // For example, "000000" followed by "123456" leaves both rfHex1 and timeString1
                // null.
                if (!Strings.isNullOrEmpty(rfHex1) && "000000".equals(rfHex1)) {
                    rfHex1 = null;
                    timeString1 = null;
                }
                if (!Strings.isNullOrEmpty(rfHex2) && "000000".equals(rfHex2)) {
                    rfHex2 = null;
                    timeString2 = null;
                }
                if (!Strings.isNullOrEmpty(rfHex3) && "000000".equals(rfHex3)) {
                    rfHex3 = null;
                    timeString3 = null;
                }
                if (!Strings.isNullOrEmpty(rfHex4) && "000000".equals(rfHex4)) {
                    rfHex4 = null;
                    timeString4 = null;
                }
                if (!Strings.isNullOrEmpty(rfHex5) && "000000".equals(rfHex5)) {
                    rfHex5 = null;
                    timeString5 = null;
                }
            } catch (Throwable t) {
                // Throwable is caught so that any parse error ends in a log-out request instead of
                // propagating. Fields parsed before the failure stay set.
                log.error("❌ Invalid UID received", t);

                UWEServerMessage serverMessage = new UWEServerMessage();
                serverMessage.setFarmId(getSystemFarmId());
                serverMessage.setPackshedId(getSystemPackingShedId());
                serverMessage.setPackingSessionId(getSystemPackingSessionId());
                serverMessage.getData()
                        .put("graderNumber", getGraderNumber());
                serverMessage.getData()
                        .put("comPort", getComPort());
                // Injection happens lazily here, because the publish call below would otherwise
                // fail on an uninjected instance.
                if (logOutAllFromSingleGrader == null) {
                    IGuiceContext.instance()
                            .inject()
                            .injectMembers(this);
                }
                logOutAllFromSingleGrader.publish(serverMessage);
            }
        }
    }

    @Override
    public boolean acknowledge(TxMessage<?, ?> txMessage, String message) throws Exception {
        // The superclass acknowledgement runs first, and its return value is ignored.
        super.acknowledge(txMessage, message);

        // Flags lastXstTime in the grader update data that the superclass provides.
        getGraderUpdateServerMessage()
                .getData()
                .put("lastXstTime", "true");

        // Per-grader log
        String portKey = String.valueOf(txMessage != null ? txMessage.getComPort() : getComPort());
        // The port comes from the request when there is one, otherwise from this message.
        // String.valueOf turns a null port into "null", so the key is never empty and each port
        // gets its own logger and dedup window.
        String loggerName = "uid_" + portKey;
        org.apache.logging.log4j.core.Logger uidGraderLogger = LogUtils.getSpecificRollingLogger(loggerName, "uids", "[%d{yyyy-MM-dd HH:mm:ss.SSS}] [%msg]%n", false);
        uidGraderLogger.info(" RX " + message);

        // General UID log
        org.apache.logging.log4j.core.Logger uidLogger = LogUtils.getSpecificRollingLogger("uid", "", "[%d{yyyy-MM-dd HH:mm:ss.SSS}] [%msg]%n", false);
        // The general log records every received line, duplicates included, before deduplication
        // runs.
        uidLogger.info(" RX " + message);

        // Message deduplication
        // A duplicate still returns true, so it counts as acknowledged but is not published again.
        if (isDuplicate(portKey, message)) {
            uidGraderLogger.info(" DUPLICATE SUPPRESSED " + message);
            uidLogger.info(" DUPLICATE SUPPRESSED " + message);
            return true;
        }

        // The payload holds this same parsed object under both "originalMessage" and "message",
        // alongside the grader number and port.
        UWEServerMessage serverMessage = new UWEServerMessage();
        serverMessage.setFarmId(getSystemFarmId());
        serverMessage.setPackshedId(getSystemPackingShedId());
        serverMessage.setPackingSessionId(getSystemPackingSessionId());
        serverMessage.getData()
                .put("originalMessage", this);
        serverMessage.getData()
                .put("message", this);
        serverMessage.getData()
                .put("graderNumber", getGraderNumber());
        serverMessage.getData()
                .put("comPort", getComPort());
        if (uidListenerPublisher == null) {
            IGuiceContext.instance()
                    .inject()
                    .injectMembers(this);
        }
        uidListenerPublisher.publish(serverMessage);
        return true;
    }

    // ==================== Deduplication support=====================
    // Uses a small per-port cache of recently seen raw messages to avoid double-processing
    private static final ConcurrentHashMap<String, RecentWindow> RECENT_BY_PORT = new ConcurrentHashMap<>();
    // Each port remembers its last 20 distinct raw messages.
    private static final int DEDUP_WINDOW = 20; // track last 20 unique messages per port

    // A null or empty port falls back to one shared window. computeIfAbsent creates at most one
    // window per key, even under concurrent calls.
    private static boolean isDuplicate(String port, String msg) {
        String key = Strings.isNullOrEmpty(port) ? "_GLOBAL_" : port;
        RecentWindow window = RECENT_BY_PORT.computeIfAbsent(key, k -> new RecentWindow(DEDUP_WINDOW));
        return window.seenBefore(msg);
    }

    // Keeps a FIFO of the last capacity distinct messages. The set mirrors the queue so lookups
    // are constant time, and both must change together.
    private static final class RecentWindow {
        private final int capacity;
        private final ArrayDeque<String> queue = new ArrayDeque<>();
        private final HashSet<String> set = new HashSet<>();

        private RecentWindow(int capacity) {
            // Capacity is at least 1, so a zero or negative value still remembers the latest
            // message.
            this.capacity = Math.max(1, capacity);
        }

        /**
         * Synchronized because the static map shares each window across threads. A repeat does not
         * refresh its position, so with capacity 20, message A is evicted after 20 newer distinct
         * messages and then counts as new again. Null is stored as the empty string.
         */
        synchronized boolean seenBefore(String msg) {
            String m = Objects.toString(msg, "");
            if (set.contains(m)) return true;
            queue.addLast(m);
            set.add(m);
            while (queue.size() > capacity) {
                String old = queue.removeFirst();
                set.remove(old);
            }
            return false;
        }
    }

    // A UID request that expires is treated like a parse failure. It is logged, a log-out request
    // is published for the grader, and the result then comes from the superclass.
    @Override
    public boolean expire(TxMessage<?, ?> txMessage) throws Exception {
        log.error("❌ Invalid UID received for txMessage - {}", txMessage);

        UWEServerMessage serverMessage = new UWEServerMessage();
        serverMessage.setFarmId(getSystemFarmId());
        serverMessage.setPackshedId(getSystemPackingShedId());
        serverMessage.setPackingSessionId(getSystemPackingSessionId());
        serverMessage.getData()
                .put("graderNumber", getGraderNumber());
        serverMessage.getData()
                .put("comPort", getComPort());
        if (logOutAllFromSingleGrader == null) {
            IGuiceContext.instance()
                    .inject()
                    .injectMembers(this);
        }
        logOutAllFromSingleGrader.publish(serverMessage);
        return super.expire(txMessage);
    }

    @Override
    public ServerCommands getCommand() {
        // The command is always UID, whatever the instance was built from, so generateMessage
        // always writes this command.
        return ServerCommands.UID;
    }
}
