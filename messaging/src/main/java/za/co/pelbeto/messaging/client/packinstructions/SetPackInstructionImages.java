/*
 * Builds the SPI command that assigns three image indices to a product on a grader. The product
 * number is sent in the option position, followed by the three indices, a fixed zero field, the
 * time, the date, the fixed text CHKSUM, the sentinel and a line ending. generateMessage refreshes
 * the id and stores the string as payload before returning it. simulateResponse builds the
 * matching ACK27 reply locally.
 */
package za.co.pelbeto.messaging.client.packinstructions;

import jakarta.validation.constraints.Max;
import jakarta.validation.constraints.Min;
import jakarta.validation.constraints.NotNull;

import java.util.EnumSet;
import java.util.HashSet;
import java.util.Set;

import za.co.pelbeto.constants.MessageFormats;
import za.co.pelbeto.constants.enumerations.GraderFirmwareVersions;
import za.co.pelbeto.messaging.client.SendMessageDefinition;
import za.co.pelbeto.messaging.client.abstractions.TxMessage;
import za.co.pelbeto.messaging.client.enumerations.ServerCommands;
import za.co.pelbeto.messaging.client.responses.SetPackInstructionImagesAcknowledge;

@SendMessageDefinition(name ="Prep Images",
         command =ServerCommands.SPI,
         option =0,
         ackCommand = ServerCommands.ACK27,
         firmware = {GraderFirmwareVersions.V1_1_09,GraderFirmwareVersions.V1_1_11,GraderFirmwareVersions.V1_1_15,GraderFirmwareVersions.V1_1_16,GraderFirmwareVersions.V1_1_17})
public class SetPackInstructionImages extends TxMessage < SetPackInstructionImages, SetPackInstructionImagesAcknowledge > {

  // Jakarta Bean Validation limits the product and each index to 0 through 4 and rejects null when
  // a validator is run on this object.
  @Min(0) @Max(4) @NotNull private Integer product;
  @Min(0) @Max(4) @NotNull private Integer indexImageA;
  @Min(0) @Max(4) @NotNull private Integer indexImageB;
  @Min(0) @Max(4) @NotNull private Integer indexImageC;

  public SetPackInstructionImages() {
    super();
  }

  public SetPackInstructionImages(Integer assignedDelay, Double assignedRetry, Integer assignedTimeout, Double remainingTries,
      Integer comPort, Integer serverNumber) {
    super(assignedDelay, assignedRetry, assignedTimeout, remainingTries, comPort, serverNumber);
  }

  // The option is the product number, so the option field of the message changes with the product.
  @Override public Integer getOption() {
    return product;
  }

  @Override public String generateMessage() {
    setId(generateId());
    // A fourth index position always carries the formatted value of 0, so product 2 with indices
    // 1, 3, 0 gives option 2, then 1, 3, 0 and a final 0.
    String s = new StringBuilder()
        .append(getStartChar())
        .append(getCommand())
        .append(getGraderString())
        .append(MessageFormats.optionsNumberFormat.format(getOption()))
        .append(MessageFormats.graderLongNumberFormat.format(indexImageA))
        .append(MessageFormats.graderLongNumberFormat.format(indexImageB))
        .append(MessageFormats.graderLongNumberFormat.format(indexImageC))
        .append(MessageFormats.graderLongNumberFormat.format(0L))
        .append(getTime())
        .append(getDate())
        .append(getChkSum())
        .append(getSentinel())
        .append(getLineEnding())

        .toString();

    setPayload(s);
    return s;
  }

  // Returns fixed text, so every SPI payload carries CHKSUM here rather than a computed value.
  @Override protected String getChkSum() {
    return "CHKSUM";
  }

  @Override public ServerCommands getCommand() {
    return ServerCommands.SPI;
  }

  // A new mutable set is built on each call, so callers can change it safely between calls.
  @Override public Set < ServerCommands > getAckCommand() {
    return new HashSet<>(EnumSet.of(ServerCommands.ACK27));
  }

  // Only the grader number is copied into the locally built ACK27 reply before it finishes its own
  // simulation.
  @Override public SetPackInstructionImagesAcknowledge simulateResponse() {
    return new SetPackInstructionImagesAcknowledge(null, this)
        .setGraderNumber(this.getGraderNumber()).simulateResponse();
  }

  public Integer getProduct() {
    return product;
  }

  public SetPackInstructionImages setProduct(Integer product) {
    this.product = product;
    return this;
  }

  public Integer getIndexImageA() {
    return indexImageA;
  }

  public SetPackInstructionImages setIndexImageA(Integer indexImageA) {
    this.indexImageA = indexImageA;
    return this;
  }

  public Integer getIndexImageB() {
    return indexImageB;
  }

  public SetPackInstructionImages setIndexImageB(Integer indexImageB) {
    this.indexImageB = indexImageB;
    return this;
  }

  public Integer getIndexImageC() {
    return indexImageC;
  }

  public SetPackInstructionImages setIndexImageC(Integer indexImageC) {
    this.indexImageC = indexImageC;
    return this;
  }
}
