/*
 * Reply to an OnlineCheck, received under UOL. A successful reply only runs RxMessage's
 * acknowledge and reports true. On expiry the class builds a UWEServerMessage stamped with the
 * farm, packing shed and session ids and puts itself under "message". It then sends that message
 * through the publisher named UnitOffline.
 */
package za.co.pelbeto.messaging.client.responses;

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
import za.co.pelbeto.messaging.client.graders.OnlineCheck;

/**
 * {@link RxMessage} for UnitOnlineAcknowledge
 *
 */
@ReceiveMessageDefinition(ServerCommands.UOL)
public class UnitOnlineAcknowledge extends RxMessage<UnitOnlineAcknowledge>
{
	/**
	 * Guice fills this field through member injection. It is excluded from JSON so that
	 * serialising the message never touches the publisher.
	 */
	@Inject
	@Named("UnitOffline")
	@JsonIgnore
	private VertxEventPublisher<UWEServerMessage> unitOfflinePublisher;

	UnitOnlineAcknowledge()
	{
		//blank constructor
	}

	public UnitOnlineAcknowledge(String message, OnlineCheck txMessage)
	{
		super(message, txMessage);
		// The option is 0 here, whereas the ACK replies use their ACK number.
		setOption(0);
	}

	@Override
	public boolean acknowledge(TxMessage<?, ?> txMessage, String message) throws Exception
	{
		super.acknowledge(txMessage, message);
		return true;
	}

	@Override
	public boolean expire(TxMessage<?, ?> txMessage) throws Exception
	{
		super.expire(txMessage);
		UWEServerMessage serverMessage = new UWEServerMessage();
		serverMessage.setFarmId(getSystemFarmId());
		serverMessage.setPackshedId(getSystemPackingShedId());
		serverMessage.setPackingSessionId(getSystemPackingSessionId());
		serverMessage.getData().put("message", this);
		// Instances built with new or by a deserializer bypass Guice, so members are injected on
		// first use, before publishing.
		if (unitOfflinePublisher == null)
		{
			IGuiceContext.instance()
				.inject()
				.injectMembers(this);
		}
		unitOfflinePublisher.publish(serverMessage);
		return true;
	}

	@Override
	public ServerCommands getCommand()
	{
		return ServerCommands.UOL;
	}
}
