package za.co.pelbeto.messaging.client;

import com.guicedee.client.IGuiceContext;

import io.vertx.core.Vertx;
import io.vertx.core.eventbus.MessageConsumer;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.time.LocalDateTime;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import static org.junit.jupiter.api.Assertions.assertThrows;

/**
 * Consumes addresses of the started context's event bus.
 */
public final class Events
{
    /**
     * Frames built at this time carry "134501" and "171226".
     */
    public static final LocalDateTime SENT = LocalDateTime.of(2026, 12, 17, 13, 45, 1);

    private Events()
    {
    }

    /**
     * A grader reply line: command, grader, option, two contents, time and date.
     */
    public static String reply(String command, int grader, int option, String content1, String content2)
    {
        return String.format("%s%03d%02d%s%s134501171226", command, grader, option, content1, content2);
    }

    /**
     * The next message published at the address, consumed once.
     */
    public static <T> CompletableFuture<T> next(String address)
    {
        CompletableFuture<T> body = new CompletableFuture<>();
        MessageConsumer<T> consumer = IGuiceContext.get(Vertx.class).eventBus().consumer(address);
        consumer.handler(message -> {
            consumer.unregister();
            body.complete(message.body());
        });
        consumer.completion().toCompletionStage().toCompletableFuture().join();
        return body;
    }

    /**
     * What the action prints on standard output.
     */
    public static String printedBy(Runnable action)
    {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try
        {
            action.run();
        }
        finally
        {
            System.setOut(out);
        }
        return printed.toString();
    }

    public static <T> T await(CompletableFuture<T> body) throws Exception
    {
        return body.get(5, TimeUnit.SECONDS);
    }

    public static void assertNone(CompletableFuture<?> body)
    {
        assertThrows(TimeoutException.class, () -> body.get(300, TimeUnit.MILLISECONDS));
    }
}
