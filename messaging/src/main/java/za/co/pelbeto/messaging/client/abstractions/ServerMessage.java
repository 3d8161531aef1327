package za.co.pelbeto.messaging.client.abstractions;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.guicedee.activitymaster.cerialmaster.client.Config;

import java.io.Serializable;
import java.util.function.IntFunction;

/**
 * A frame that travels between the server and a grader: its id, the payload last built, and the
 * send settings the serial sender applies.
 */
public abstract class ServerMessage<J extends ServerMessage<J>> implements Serializable
{
    private static final long serialVersionUID = 1L;

    private String id;

    private String payload;

    @JsonIgnore
    private transient Config config;

    /**
     * Builds the frame for an attempt number, so each attempt can send a fresh frame.
     */
    @JsonIgnore
    private transient IntFunction<String> messageByAttemptSupplier;

    /**
     * A command that always succeeds does not wait for its acknowledgement.
     */
    protected boolean alwaysSucceed;

    public abstract String generateMessage();

    public abstract ServerMessage<?> simulateResponse();

    public String getId()
    {
        return id;
    }

    @SuppressWarnings("unchecked")
    public J setId(String id)
    {
        this.id = id;
        return (J) this;
    }

    @SuppressWarnings("unchecked")
    public J setPayload(String payload)
    {
        this.payload = payload;
        return (J) this;
    }

    public Config getConfig()
    {
        return config;
    }

    @SuppressWarnings("unchecked")
    public J setConfig(Config config)
    {
        this.config = config;
        return (J) this;
    }

    public IntFunction<String> getMessageByAttemptSupplier()
    {
        return messageByAttemptSupplier;
    }

    @SuppressWarnings("unchecked")
    public J setMessageByAttemptSupplier(IntFunction<String> messageByAttemptSupplier)
    {
        this.messageByAttemptSupplier = messageByAttemptSupplier;
        return (J) this;
    }

    @SuppressWarnings("unchecked")
    public J setAlwaysSucceed(boolean alwaysSucceed)
    {
        this.alwaysSucceed = alwaysSucceed;
        return (J) this;
    }
}
