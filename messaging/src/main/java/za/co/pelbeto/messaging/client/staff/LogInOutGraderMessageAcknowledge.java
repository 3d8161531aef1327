/*
 * Acknowledgement for grader log-in or log-out requests under ACK24. Its acknowledge runs
 * RxMessage's handling first. It then publishes a UWEServerMessage on the LIOAcknowledged channel,
 * carrying this reply under "message" and the sent request under "originatingMessage". It reports
 * true whatever the superclass returned.
 */
package za.co.pelbeto.messaging.client.staff;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.google.inject.Inject;
import com.google.inject.name.Named;
import com.guicedee.client.IGuiceContext;
import com.guicedee.vertx.VertxEventPublisher;

import za.co.pelbeto.constants.actions.UWEServerMessage;
import za.co.pelbeto.messaging.client.ReceiveMessageDefinition;
import za.co.pelbeto.messaging.client.abstractions.RxMessage;
import za.co.pelbeto.messaging.client.abstractions.TxMessage;
import za.co.pelbeto.messaging.client.enumerations.ServerCommands;

/**
 * Grader log in / log out acknowledgement
 *
 */
@ReceiveMessageDefinition(ServerCommands.ACK24)
public class LogInOutGraderMessageAcknowledge extends RxMessage<LogInOutGraderMessageAcknowledge>
{
	/**
	 * Guice fills this field by injection; it is kept out of JSON so that serialising the
	 * acknowledgement skips the publisher.
	 */
	@Inject
	@Named("LIOAcknowledged")
	@JsonIgnore
	private VertxEventPublisher<UWEServerMessage> lioAcknowledgedPublisher;

	/**
	 * Package-private no-argument constructor. It sets no option, unlike the public constructor,
	 * which sets 24.
	 */
	LogInOutGraderMessageAcknowledge()
	{
	}

	public LogInOutGraderMessageAcknowledge(String message, TxMessage<?, LogInOutGraderMessageAcknowledge> txMessage)
	{
		super(message, txMessage);
		setOption(24);
	}

	@Override
	public ServerCommands getCommand()
	{
		return ServerCommands.ACK24;
	}

	@Override
	public boolean acknowledge(TxMessage<?, ?> txMessage, String message) throws Exception
	{
		super.acknowledge(txMessage, message);
		// Injection happens after the superclass call and before the message is built, which
		// covers instances not created by Guice.
		if (lioAcknowledgedPublisher == null)
		{
			IGuiceContext.instance()
				.inject()
				.injectMembers(this);
		}
		UWEServerMessage serverMessage = new UWEServerMessage();
		serverMessage.setFarmId(getSystemFarmId());
		serverMessage.setPackshedId(getSystemPackingShedId());
		serverMessage.setPackingSessionId(getSystemPackingSessionId());
		serverMessage.getData()
			.put("message", this);
		serverMessage.getData()
			.put("originatingMessage", txMessage);
		lioAcknowledgedPublisher.publish(serverMessage);
		return true;
	}
}
