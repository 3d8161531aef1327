/*
 * Builds lookup tables that tie ServerCommands values to the classes that send or receive them,
 * and creates message instances from those tables. A static initializer runs loadStructures on
 * first use, walking the GuiceContext scan result for classes annotated with
 * ReceiveMessageDefinition or SendMessageDefinition to fill the public command maps and
 * per-firmware command sets. The annotation-keyed maps are filled separately and lazily on first
 * read, and getMessageForCommand and getACKForFirmware look only at those. The factory methods
 * build instances reflectively through fixed constructor signatures, so a message class must
 * declare the exact parameter types they ask for.
 */
package za.co.pelbeto.messaging.client;

import com.guicedee.client.IGuiceContext;
import com.guicedee.guicedinjection.GuiceContext;

import io.github.classgraph.ClassInfo;
import io.github.classgraph.ClassInfoList;
import io.github.classgraph.ScanResult;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import lombok.extern.log4j.Log4j2;

import za.co.pelbeto.constants.enumerations.GraderFirmwareVersions;
import za.co.pelbeto.messaging.client.abstractions.GraderMessage;
import za.co.pelbeto.messaging.client.abstractions.RxMessage;
import za.co.pelbeto.messaging.client.abstractions.TxMessage;
import za.co.pelbeto.messaging.client.enumerations.ServerCommands;

@Log4j2
public class MessageDefinitions {
    /**
     * A command is added here under each firmware value that the class's annotation lists. The set
     * for each firmware keeps the order in which commands were scanned.
     */
    public static final Map<GraderFirmwareVersions, Set<ServerCommands>> commandsPerFirmware = new ConcurrentHashMap<>();
    /**
     * One receiving class per command: if two scanned classes share a command, the one scanned
     * later replaces the earlier entry.
     */
    public static final Map<ServerCommands, Class<? extends RxMessage<?>>> clientCommandsMap = new ConcurrentHashMap<>();
    /**
     * One sending class per command, filled by loadStructures; a later scanned class with the same
     * command replaces the earlier one.
     */
    public static final Map<ServerCommands, Class<? extends TxMessage<?, ?>>> serverCommandsMap = new ConcurrentHashMap<>();
    /**
     * Keyed by the annotation instance itself; annotation equality compares every member value, so
     * two classes with identical SendMessageDefinition values share one key and the later one
     * wins.
     */
    private static final Map<SendMessageDefinition, Class<? extends TxMessage<?, ?>>> sendMessageDefinitions = new ConcurrentHashMap<>();
    private static final Map<ReceiveMessageDefinition, Class<? extends RxMessage<?>>> receiveMessageDefinitions = new ConcurrentHashMap<>();

    static {
        // Runs on first use of the class, so GuiceContext must already be able to return its scan
        // result by then.
        loadStructures();
    }

    private MessageDefinitions() {
        //No instances
    }

    /**
     * Can be called again after the static initializer; nothing is cleared first, so entries are
     * only added or overwritten and the LinkedHashSets ignore commands already present.
     */
    public static void loadStructures() {
        ScanResult sr = GuiceContext.instance().getScanResult();
        log.trace("ℹ️ Loading Acknowledgements Map");
        for (ClassInfo subclass : sr.getClassesWithAnnotation(ReceiveMessageDefinition.class.getCanonicalName())) {
            // Abstract classes cannot be instantiated, and classes ClassGraph reports as static
            // are skipped as well.
            if (!subclass.isAbstract() && !subclass.isStatic()) {
                try {
                    ReceiveMessageDefinition def = subclass.loadClass().getAnnotation(ReceiveMessageDefinition.class);
                    Class<RxMessage<?>> receivingType = (Class<RxMessage<?>>) subclass.loadClass();

                    // value() is the command key; a throw while loading the class or reading its
                    // annotation is logged and only that class is skipped.
                    clientCommandsMap.put(def.value(), receivingType);
                } catch (Throwable e) {
                    log.error("❌ Exception in acknowledge map - mapping?", e);
                }
            }
        }
        log.trace("ℹ️ Loading Sending Map");
        for (ClassInfo subclass : sr.getClassesWithAnnotation(SendMessageDefinition.class.getCanonicalName())) {
            if (!subclass.isAbstract() && !subclass.isStatic()) {
                // A class whose annotation lists no firmware never enters the loop below, so it
                // lands in neither commandsPerFirmware nor serverCommandsMap.
                try {
                    // Runs once for each firmware the annotation lists, so the same class is bound
                    // again for every value. The `serverCommandsMap` entry ends up the same after
                    // every pass.
                    for (GraderFirmwareVersions value : subclass.loadClass().getAnnotation(SendMessageDefinition.class).firmware()) {
                        Class<?> loadedClass = subclass.loadClass();
                        SendMessageDefinition def = loadedClass.getAnnotation(SendMessageDefinition.class);
                        // Creates the set on first sight of a firmware; e.g. commands A then B
                        // scanned under one firmware give the set [A, B], and a repeat of A is
                        // dropped.
                        if (!commandsPerFirmware.containsKey(value)) {
                            commandsPerFirmware.put(value, new LinkedHashSet<>());
                        }
                        commandsPerFirmware.get(value)
                                .add(def.command());
                        try {
                            serverCommandsMap.put(def.command(), (Class<? extends TxMessage<?, ?>>) loadedClass);
                            log.trace("🔧 Bound -  {}", def.command() + " - " + loadedClass + " / " + value);
                        } catch (Throwable t) {
                            log.error("❌ Exception in acknowledge map - mapping?", t);
                        }
                    }
                } catch (Throwable e) {
                    log.error("❌ Exception in send map - mapping?", e);
                }
            }
        }
        log.trace("ℹ️ Done loading map");
    }

    public static Map<SendMessageDefinition, Class<? extends TxMessage<?, ?>>> getSendMessageDefinitions() {
        // Filled only while empty, so the first caller pays for the scan; unlike loadStructures,
        // abstract and static classes are included.
        if (sendMessageDefinitions.isEmpty()) {
            ScanResult scanResult = GuiceContext.instance().getScanResult();
            ClassInfoList classesWithAnnotation = scanResult.getClassesWithAnnotation(SendMessageDefinition.class);
            for (ClassInfo classInfo : classesWithAnnotation) {
                // loadClass(true) asks ClassGraph to suppress loading exceptions instead of
                // throwing them.
                SendMessageDefinition definition = classInfo.loadClass(true).getAnnotation(SendMessageDefinition.class);
                sendMessageDefinitions.put(definition, (Class<? extends TxMessage<?, ?>>) classInfo.loadClass(true));
            }
        }
        return sendMessageDefinitions;
    }

    public static Map<ReceiveMessageDefinition, Class<? extends RxMessage<?>>> getReceiveMessageDefinitions() {
        // Same fill-once pattern as getSendMessageDefinitions, for receiving classes.
        if (receiveMessageDefinitions.isEmpty()) {
            ScanResult scanResult = GuiceContext.instance().getScanResult();
            ClassInfoList classesWithAnnotation = scanResult.getClassesWithAnnotation(ReceiveMessageDefinition.class);
            for (ClassInfo classInfo : classesWithAnnotation) {
                ReceiveMessageDefinition definition = classInfo.loadClass(true).getAnnotation(ReceiveMessageDefinition.class);
                receiveMessageDefinitions.put(definition, (Class<? extends RxMessage<?>>) classInfo.loadClass(true));
            }
        }

        return receiveMessageDefinitions;
    }

    /**
     * Gets the message for a command
     */
    public static <T> T getMessageForCommand(ServerCommands command, int option, Class<T> type) {
        // Returns on the first definition whose command and option both match; the map's iteration
        // order is not fixed, so when several definitions share both, which one is built is not
        // fixed either. type only fixes T for the unchecked cast.
        for (Map.Entry<SendMessageDefinition, Class<? extends TxMessage<?, ?>>> entry : getSendMessageDefinitions().entrySet()) {
            SendMessageDefinition key = entry.getKey();
            Class<? extends GraderMessage<?>> value = entry.getValue();
            if (key
                    .command()
                    .equals(command) && key
                    .option() == option) {
                Constructor<?> c = null;
                // Keeps the last six-parameter constructor in getDeclaredConstructors order,
                // whatever its parameter types.
                for (Constructor<?> declaredConstructor : value.getDeclaredConstructors()) {
                    if (declaredConstructor.getParameterCount() == 6) {
                        c = declaredConstructor;

                    }
                }
                GraderMessage<?> message = null;
                try {
                    if (c == null) {
                        throw new RuntimeException("Constructor not found!~!! - " + value.getCanonicalName());
                    }
                    // Values go in the positions txFromCommand uses for delay, retry, timeout,
                    // remaining tries and port, with 1 last.
                    message = (GraderMessage<?>) c.newInstance(3000, 2.0, 3000, 2.0, -1, 1);
                } catch (Throwable e) {
                    // A construction failure is logged, not thrown, so the caller receives null
                    // for a matched command.
                    log.error("❌ Unable to cunstruct grader message of type [ {}", value.getCanonicalName() + "] constructor [" + c + "]", e);
                }
                return (T) message;
            }
        }
        // Reached only when no send definition matches both command and option.
        throw new RuntimeException("MESSAGE NOT FOUND !>? " + command + " / ");
    }

    public static <T> T getACKForFirmware(ServerCommands command, GraderFirmwareVersions firmware, Class<T> type) {
        // Three passes over the same map: exact firmware, then any definition listing V1_1_11,
        // then any listing V1_1_09; e.g. asking for firmware F where the command's only definition
        // lists V1_1_09 and V1_1_11 returns that class on the second pass.
        for (Map.Entry<ReceiveMessageDefinition, Class<? extends RxMessage<?>>> entry : getReceiveMessageDefinitions().entrySet()) {
            ReceiveMessageDefinition key = entry.getKey();
            Class<? extends GraderMessage<?>> value = entry.getValue();
            if (key
                    .value()
                    .equals(command) && Arrays.asList(key.firmwares()).contains(firmware)) {
                // Guice supplies the instance rather than a constructor call here.
                GraderMessage<?> message = IGuiceContext.get(value);
                return (T) message;
            }
        }
        for (Map.Entry<ReceiveMessageDefinition, Class<? extends RxMessage<?>>> entry : getReceiveMessageDefinitions().entrySet()) {
            ReceiveMessageDefinition key = entry.getKey();
            Class<? extends GraderMessage<?>> value = entry.getValue();
            if (key
                    .value()
                    .equals(command) && Arrays.asList(key.firmwares()).contains(GraderFirmwareVersions.V1_1_11)) {
                GraderMessage<?> message = IGuiceContext.get(value);
                return (T) message;
            }
        }
        for (Map.Entry<ReceiveMessageDefinition, Class<? extends RxMessage<?>>> entry : getReceiveMessageDefinitions().entrySet()) {
            ReceiveMessageDefinition key = entry.getKey();
            Class<? extends GraderMessage<?>> value = entry.getValue();
            if (key
                    .value()
                    .equals(command) && Arrays.asList(key.firmwares()).contains(GraderFirmwareVersions.V1_1_09)) {
                GraderMessage<?> message = IGuiceContext.get(value);
                return (T) message;
            }
        }
        // No pass matched: this prints to standard output rather than the logger and returns null,
        // so callers must check for null.
        System.out.println("MESSAGE NOT FOUND !>? " + command + " / " + firmware);
        return null;
    }

    /**
     * Prints one comma-separated row per send definition: command, option, then the quoted name,
     * firmware list, ack commands, generated message and the simulated response's generated
     * message.
     */
    public static void PrintCommandsMap() {
        getSendMessageDefinitions().forEach((key, value) -> {
            System.out.print(key.command() + ",");
            System.out.print(key.option() + ",");
            System.out.print("'" + key.name() + "',");
            System.out.print("'" + Arrays.toString(key.firmware()) + "',");
            System.out.print("'" + Arrays.toString(key.ackCommand()) + "',");
            try {
                // Built with txFromCommand's defaults and grader number 2; any exception is
                // printed and the row still ends with a newline, missing its last columns.
                GraderMessage<?> gm = txFromCommand((Class<? extends TxMessage<?, ?>>) value);
                gm.setGraderNumber(2);
                String genMessages = gm.generateMessage();
                System.out.print("'" + genMessages + "',");
                String ackMessage = gm.simulateResponse()
                        .generateMessage();
                System.out.print("'" + ackMessage + "',");
            } catch (Exception e) {
                e.printStackTrace();
            }
            System.out.println();
        });
    }

    public static GraderMessage<?> txFromCommand(Class<? extends TxMessage<?, ?>> gClass) throws
            NoSuchMethodException,
            InvocationTargetException,
            InstantiationException,
            IllegalAccessException {
        // Defaults: delay 3000, retry 3.0, timeout 5000, remaining tries 3.0, port -1.
        return txFromCommand(gClass, 3000, 3.0d, 5000, 3.0d, -1);
    }

    public static GraderMessage<?> txFromCommand(Class<? extends TxMessage<?, ?>> gClass,
                                                 Integer assignedDelay,
                                                 Double assignedRetry,
                                                 Integer assignedTimeout,
                                                 Double remainingTries,
                                                 Integer comPort) throws
            NoSuchMethodException,
            InvocationTargetException,
            InstantiationException,
            IllegalAccessException {
        // Uses the six-argument constructor every message class declares, with no server number.
        Constructor<? extends TxMessage<?, ?>> constructor = gClass.getDeclaredConstructor(Integer.class, Double.class, Integer.class, Double.class, Integer.class, Integer.class);
        // The lookup above matches the boxed types exactly, so a constructor taking int or double
        // gives NoSuchMethodException; a throw inside the constructor arrives wrapped in
        // InvocationTargetException.
        return constructor.newInstance(assignedDelay, assignedRetry, assignedTimeout, remainingTries, comPort, null);
    }

    public static GraderMessage<?> fromCommand(Class<? extends RxMessage<?>> gClass, TxMessage<?, ?> originatingMessage) throws
            InvocationTargetException,
            InstantiationException,
            IllegalAccessException,
            NoSuchMethodException {
        // Builds the receiving message with an empty string as its text.
        return rxFromCommand(gClass, "", originatingMessage);
    }

    public static GraderMessage<?> rxFromCommand(Class<? extends RxMessage<?>> gClass, String message, TxMessage<?, ?> originatingMessage) throws
            InvocationTargetException,
            InstantiationException,
            IllegalAccessException,
            NoSuchMethodException {
        // Parameter types must match exactly: a constructor declared with a subclass of TxMessage
        // is not found.
        Constructor<? extends RxMessage<?>> constructor = gClass.getDeclaredConstructor(String.class, TxMessage.class);
        return constructor.newInstance(message, originatingMessage);
    }
}
