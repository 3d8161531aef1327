/*
 * Announces that a grader unit is online whenever one of its replies is acknowledged, then does
 * the normal reply handling. acknowledge builds an event carrying the system farm, packing shed
 * and session ids and a UnitOnlineAcknowledge for this grader. It publishes that event on the
 * "UnitOnline" publisher, then hands the raw line to RxMessage.acknowledge.
 */
package za.co.pelbeto.messaging.client.abstractions;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.google.inject.Inject;
import com.google.inject.name.Named;
import com.guicedee.client.IGuiceContext;
import com.guicedee.vertx.VertxEventPublisher;

import za.co.pelbeto.constants.actions.UWEServerMessage;
import za.co.pelbeto.messaging.client.graders.OnlineCheck;
import za.co.pelbeto.messaging.client.responses.UnitOnlineAcknowledge;

public abstract class AckMessage<J extends AckMessage<J>> extends RxMessage<J>
{

	@Inject
	@Named("UnitOnline")
	@JsonIgnore
	private VertxEventPublisher<UWEServerMessage> unitOnlinePublisher;
	
	protected AckMessage()
	{
	}

	public AckMessage(String message, TxMessage<?, J> txMessage)
	{
		super(message, txMessage);
	}

	@Override
	public boolean acknowledge(TxMessage<?, ?> txMessage, String line) throws Exception
	{
		UWEServerMessage serverMessage = new UWEServerMessage();
		serverMessage.setFarmId(getSystemFarmId());
		serverMessage.setPackshedId(getSystemPackingShedId());
		serverMessage.setPackingSessionId(getSystemPackingSessionId());
		serverMessage.getData()
				.put("message", this);

		// The acknowledge is built from the raw reply line and carries this message's grader
		// number, so listeners can tell which unit answered.
		UnitOnlineAcknowledge unitOnlineAcknowledge = new UnitOnlineAcknowledge(line, new OnlineCheck());
		unitOnlineAcknowledge.setGraderNumber(getGraderNumber());
		serverMessage.getData()
				.put("message", unitOnlineAcknowledge);
		// The publisher is filled by Guice field injection, so an instance created without the
		// injector has it unset; members are injected on demand before the first publish.
		if(unitOnlinePublisher == null)
		{
			IGuiceContext.instance().inject().injectMembers(this);
		}
		unitOnlinePublisher.publish(serverMessage);

		// The online event is published before parsing, so it goes out even when the reply later
		// turns out to be ERR or cannot be parsed.
		return super.acknowledge(txMessage, line);
	}
}
