package com.guicedee.vertx;

import io.vertx.core.Vertx;
import io.vertx.core.buffer.Buffer;
import io.vertx.core.eventbus.DeliveryOptions;
import io.vertx.core.eventbus.EventBus;
import io.vertx.core.eventbus.MessageCodec;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in: publishes on the Vert.x event bus at the address named by the injection point's
 * {@code @Named}. Messages are handed over as they are, through a local codec, so a consumer on
 * the address receives the published object itself.
 */
public class VertxEventPublisher<T>
{
    private static final String CODEC = "local-object";
    private static final Set<EventBus> withCodec = ConcurrentHashMap.newKeySet();

    private final Vertx vertx;
    private final String address;

    public VertxEventPublisher(Vertx vertx, String address)
    {
        this.vertx = vertx;
        this.address = address;
        if (withCodec.add(vertx.eventBus()))
        {
            vertx.eventBus().registerCodec(new LocalCodec());
        }
    }

    public void publish(T message)
    {
        vertx.eventBus().publish(address, message, new DeliveryOptions().setCodecName(CODEC));
    }

    /**
     * Passes objects between verticles of one Vert.x instance; there is no wire form.
     */
    private static final class LocalCodec implements MessageCodec<Object, Object>
    {
        @Override
        public void encodeToWire(Buffer buffer, Object o)
        {
            throw new UnsupportedOperationException("Local delivery only");
        }

        @Override
        public Object decodeFromWire(int pos, Buffer buffer)
        {
            throw new UnsupportedOperationException("Local delivery only");
        }

        @Override
        public Object transform(Object o)
        {
            return o;
        }

        @Override
        public String name()
        {
            return CODEC;
        }

        @Override
        public byte systemCodecID()
        {
            return -1;
        }
    }
}
