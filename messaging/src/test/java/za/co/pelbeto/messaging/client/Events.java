package za.co.pelbeto.messaging.client;

import com.guicedee.client.IGuiceContext;

import io.vertx.core.Vertx;
import io.vertx.core.eventbus.MessageConsumer;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import static org.junit.jupiter.api.Assertions.assertThrows;

/**
 * Consumes addresses of the started context's event bus.
 */
public final class Events
{
    private Events()
    {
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

    public static <T> T await(CompletableFuture<T> body) throws Exception
    {
        return body.get(5, TimeUnit.SECONDS);
    }

    public static void assertNone(CompletableFuture<?> body)
    {
        assertThrows(TimeoutException.class, () -> body.get(300, TimeUnit.MILLISECONDS));
    }
}
