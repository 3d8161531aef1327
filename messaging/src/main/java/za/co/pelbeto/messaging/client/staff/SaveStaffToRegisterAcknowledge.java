/*
 * Acknowledgement for SaveStaffToRegisterMessage under ACK23. On acknowledge it publishes a
 * StaffIdentifiableAction with action SetStaffChecksum on the StaffUpdate channel. That action
 * wraps a server message carrying a fresh copy of this reply, the staff number from the sent
 * request and the grader number. Only after publishing does it delegate to AckMessage. isSuccess
 * is fixed at true.
 */
package za.co.pelbeto.messaging.client.staff;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.google.inject.Inject;
import com.google.inject.name.Named;
import com.guicedee.client.IGuiceContext;
import com.guicedee.vertx.VertxEventPublisher;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.experimental.Accessors;

import za.co.pelbeto.constants.actions.StaffIdentifiableAction;
import za.co.pelbeto.constants.actions.UWEServerMessage;
import za.co.pelbeto.constants.enumerations.StaffAction;
import za.co.pelbeto.messaging.client.ReceiveMessageDefinition;
import za.co.pelbeto.messaging.client.abstractions.AckMessage;
import za.co.pelbeto.messaging.client.abstractions.TxMessage;
import za.co.pelbeto.messaging.client.enumerations.ServerCommands;

/**
 * Save staff to register acknowledgement
 *
 */
@Accessors(chain = true)
@ReceiveMessageDefinition(ServerCommands.ACK23)
@NoArgsConstructor
public class SaveStaffToRegisterAcknowledge extends AckMessage<SaveStaffToRegisterAcknowledge> {
    @Inject
    @Named("StaffUpdate")
    @JsonIgnore
    private VertxEventPublisher<StaffIdentifiableAction<?>> staffUpdatePublisher;

    public SaveStaffToRegisterAcknowledge(String message, TxMessage<?, SaveStaffToRegisterAcknowledge> txMessage) {
        super(message, txMessage);
        setOption(23);
    }

    @Getter
    @Setter
    private Integer staffNumber;

    @Override
    public String generateId() {
        // Adds the staff number so that replies for different staff stay distinct, matching the
        // suffix SaveStaffToRegisterMessage adds. With staff 7, an id of X becomes X_7; a null
        // number gives X_null.
        return super.generateId() + '_' + staffNumber;
    }

    @Override
    public ServerCommands getCommand() {
        return ServerCommands.ACK23;
    }

    @Override
    public boolean acknowledge(TxMessage<?, ?> txMessage, String message) throws Exception {
        UWEServerMessage serverMessage = new UWEServerMessage();
        serverMessage.setFarmId(getSystemFarmId());
        serverMessage.setPackshedId(getSystemPackingShedId());
        serverMessage.setPackingSessionId(getSystemPackingSessionId());
        serverMessage.getData()
            .put("message", this);
        // This cast throws ClassCastException if the sent request is a different TxMessage type.
        SaveStaffToRegisterMessage msg = (SaveStaffToRegisterMessage) txMessage;

        // The copy overwrites the "message" entry put above and carries this reply's staff and
        // grader numbers.
        SaveStaffToRegisterAcknowledge saveStaffToRegisterAcknowledge = new SaveStaffToRegisterAcknowledge(message, new SaveStaffToRegisterMessage().setStaffNumber(this.getStaffNumber())).setStaffNumber(getStaffNumber());
        saveStaffToRegisterAcknowledge.setGraderNumber(this.getGraderNumber());
        serverMessage.getData()
            .put("message", saveStaffToRegisterAcknowledge);
        // The staff number comes from the sent request, not from this reply's own staffNumber
        // field.
        serverMessage.getData()
            .put("staffNumber", msg.getStaffNumber());
        serverMessage.getData()
            .put("graderNumber", this.getGraderNumber());

        StaffIdentifiableAction<?> staffIdentifiableAction = new StaffIdentifiableAction<>(serverMessage);
        staffIdentifiableAction.setStaffAction(StaffAction.SetStaffChecksum);
        if (staffUpdatePublisher == null) {
            IGuiceContext.instance()
                .inject()
                .injectMembers(this);
        }
        staffUpdatePublisher.publish(staffIdentifiableAction);

        // Publishing happens before the superclass acknowledge, and that call's result becomes
        // this method's result.
        return super.acknowledge(txMessage, message);
    }

    @Override
    public boolean isSuccess() {
        return true;
    }
}
