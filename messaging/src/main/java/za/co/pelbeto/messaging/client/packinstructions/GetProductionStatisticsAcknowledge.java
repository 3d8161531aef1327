/*
 * Encodes and decodes the fixed-width XST reply that carries a grader's production statistics: a
 * total and a count for each of five products and for waste, plus a precision digit and a lockout
 * count. deconstructMessage reads the fields in wire order from the received text into this
 * instance. generateMessage writes the same fields back in that order and adds the start
 * character, sentinel and line ending, so the two methods must change together. Fields start at
 * zero, with precision 2, so an instance that was never decoded encodes as all-zero statistics.
 */
package za.co.pelbeto.messaging.client.packinstructions;

import com.google.common.base.Strings;

import java.io.BufferedReader;
import java.io.StringReader;
import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalTime;

import lombok.Getter;
import lombok.extern.log4j.Log4j2;

import org.apache.commons.lang3.StringUtils;

import za.co.pelbeto.constants.MessageFormats;
import za.co.pelbeto.messaging.client.abstractions.RxMessage;
import za.co.pelbeto.messaging.client.abstractions.TxMessage;
import za.co.pelbeto.messaging.client.enumerations.ServerCommands;
import za.co.pelbeto.messaging.client.graders.GetStatistics;

@Getter
@Log4j2
public class GetProductionStatisticsAcknowledge<J extends GetProductionStatisticsAcknowledge<J>>
        extends RxMessage<J> {

    private Double product0Total = 0D;
    private Integer product0Count = 0;
    private Double product1Total = 0D;
    private Integer product1Count = 0;
    private Double product2Total = 0D;
    private Integer product2Count = 0;
    private Double product3Total = 0D;
    private Integer product3Count = 0;
    private Double product4Total = 0D;
    private Integer product4Count = 0;
    private Double wasteTotal = 0D;
    private Integer wasteCount = 0;

    private Integer precisionPoint = 2;

    private Integer lockoutCount = 0;

    public GetProductionStatisticsAcknowledge() {}

    public GetProductionStatisticsAcknowledge(String message, GetStatistics txMessage) {
        // The double cast through the raw TxMessage type lets a GetStatistics request be passed
        // where the superclass expects TxMessage<?, J>; the cast is unchecked, and option 0 is set
        // on every reply built this way.
        super(message, (TxMessage<?, J>) (TxMessage) txMessage);
        setOption(0);
    }

    /**
     * Generates the Message Value to send through the message
     *
     * @return the generated message
     */
    @Override
    public String generateMessage() {
        // Widths follow what deconstructMessage reads. Counts are left-padded with zeros to six
        // digits, so a count of 42 becomes "000042". The totals for products 2 to 4 and for waste
        // are padded to nine characters. The lockout count is padded to four, so 7 becomes "0007".
        // A width of one leaves a one-digit precision such as 2 unchanged.
        StringBuilder sb = new StringBuilder();
        //Start Char
        sb
                .append(getStartChar())
                .append(getCommand())
                .append(MessageFormats.graderNumberFormat.format(getGraderNumber()))
                .append(MessageFormats.graderDecimalFormat.format(getProduct0Total())) //Product 0 Total
                .append(StringUtils.leftPad("" + getProduct0Count(), 6, '0')) //Product 0 count
                .append(MessageFormats.graderDecimalFormat.format(getProduct1Total())) //Product 1 Total
                .append(StringUtils.leftPad("" + getProduct1Count(), 6, '0')) //Product 1 Count
                .append(StringUtils.leftPad("" + MessageFormats.graderDecimalFormat.format(getProduct2Total()), 9, '0')) //Product 2 Total
                .append(StringUtils.leftPad("" + getProduct2Count(), 6, '0')) //Product 2 Count
                .append(StringUtils.leftPad("" + MessageFormats.graderDecimalFormat.format(getProduct3Total()), 9, '0')) //Product 3 Total
                .append(StringUtils.leftPad("" + getProduct3Count(), 6, '0')) //Product 3 Count
                .append(StringUtils.leftPad("" + MessageFormats.graderDecimalFormat.format(getProduct4Total()), 9, '0')) //Product 4 Total
                .append(StringUtils.leftPad("" + getProduct4Count(), 6, '0')) //Product 4 Count
                .append(StringUtils.leftPad("" + MessageFormats.graderDecimalFormat.format(getWasteTotal()), 9, '0')) //waste Total
                .append(StringUtils.leftPad("" + getWasteCount(), 6, '0')) //waste Count
                .append(StringUtils.leftPad("" + getPrecisionPoint(), 1, '2')) //Precision Point
                .append(StringUtils.leftPad("" + getLockoutCount(), 4, '0'))
        ;
        sb.append(getSentinel());
        sb.append(getLineEnding());
        // The encoded text is stored as the payload as well as returned, so both hold the same
        // string.
        setPayload(sb.toString());
        return sb.toString();
    }

    /**
     * Decodes the message when a receiving method is called
     *
     * @param message The message to decode
     */
    @Override
    public void deconstructMessage(String message) throws Exception {
        // A message already held on the instance takes priority over the argument, which is used
        // only when none is held and the argument is non-empty. If neither is present, the method
        // returns without decoding and the fields keep their current values.
        if (getMessage() == null && !Strings.isNullOrEmpty(message)) {
            setMessage(message);
        }
        if (!Strings.isNullOrEmpty(getMessage())) {
            // The fields add up to 101 characters: 3 for the command and 3 for the grader number,
            // then five products of a 9-character total and a 6-character count (75). Waste adds 9
            // plus 6, precision 1 and lockout 4. Any shorter text is rejected before reading.
            if (!(getMessage().length() > 100)) {
                log.warn("⚠️ Invalid Message -  {}", message);
                throw new UnsupportedOperationException("XST is invalid in length - " + getMessage().length());
            }
            try (StringReader sr = new StringReader(getMessage());
                 BufferedReader br = new BufferedReader(sr)) {
                char[] read;
                br.read(read = new char[3]);
                // Reading starts at the command, so the text is expected without a start
                // character; an unknown command name makes valueOf throw.
                setCommand(ServerCommands.valueOf(new String(read)));
                br.read(read = new char[3]);
                setGraderNumber(Integer.valueOf(new String(read)));
                br.read(read = new char[9]);
                String product0Total = new String(read);
                br.read(read = new char[6]);
                this.product0Count =  Integer.valueOf(new String(read));
                br.read(read = new char[9]);
                String product1Total = new String(read);
                br.read(read = new char[6]);
                this.product1Count =  Integer.valueOf(new String(read));
                br.read(read = new char[9]);
                String product2Total = new String(read);
                br.read(read = new char[6]);
                this.product2Count =  Integer.valueOf(new String(read));
                br.read(read = new char[9]);
                String product3Total = new String(read);
                br.read(read = new char[6]);
                this.product3Count =  Integer.valueOf(new String(read));
                br.read(read = new char[9]);
                String product4Total = new String(read);
                br.read(read = new char[6]);
                this.product4Count =  Integer.valueOf(new String(read));
                br.read(read = new char[9]);
                String wasteTotal = new String(read);
                if (getMessage() .length() > 96){
                    br.read(read = new char[6]);
                    this.wasteCount =  Integer.valueOf(new String(read));
                }
                br.read(read = new char[1]);
                this.precisionPoint = Integer.valueOf(new String(read)) ;
                br.read(read = new char[4]);
                this.lockoutCount =  Integer.valueOf(new String(read));

                // Date and time record the moment of decoding, not values carried in the message.
                setMessageDate(LocalDate.now());
                setMessageTime(LocalTime.now());

                // BigDecimal parses each nine-character total exactly before it is narrowed to a
                // double. If a total is malformed, the counts, precision and lockout set above
                // stay updated while the totals do not.
                this.product0Total = new BigDecimal(product0Total).doubleValue();
                this.product1Total = new BigDecimal(product1Total).doubleValue();
                this.product2Total = new BigDecimal(product2Total).doubleValue();
                this.product3Total = new BigDecimal(product3Total).doubleValue();
                this.product4Total = new BigDecimal(product4Total).doubleValue();
                this.wasteTotal = new BigDecimal(wasteTotal).doubleValue();

            }catch (Throwable t){
                // Any failure in reading or parsing is logged and then rethrown to the caller.
                log.error("❌ Unable to decode XST", t);
                throw t;
            }
        }

    }

    @Override
    public ServerCommands getCommand() {
        return ServerCommands.XST;
    }

    /**
     * Each setter stores the value as given and returns this, so calls can be chained before
     * generateMessage.
     */
    public GetProductionStatisticsAcknowledge<J> setProduct0Total(Double product0Total) {
        this.product0Total = product0Total;
        return this;
    }

    public GetProductionStatisticsAcknowledge<J> setProduct0Count(Integer product0Count) {
        this.product0Count = product0Count;
        return this;
    }

    public GetProductionStatisticsAcknowledge<J> setProduct1Total(Double product1Total) {
        this.product1Total = product1Total;
        return this;
    }

    public GetProductionStatisticsAcknowledge<J> setProduct1Count(Integer product1Count) {
        this.product1Count = product1Count;
        return this;
    }

    public GetProductionStatisticsAcknowledge<J> setProduct2Total(Double product2Total) {
        this.product2Total = product2Total;
        return this;
    }

    public GetProductionStatisticsAcknowledge<J> setProduct2Count(Integer product2Count) {
        this.product2Count = product2Count;
        return this;
    }

    public GetProductionStatisticsAcknowledge<J> setProduct3Total(Double product3Total) {
        this.product3Total = product3Total;
        return this;
    }

    public GetProductionStatisticsAcknowledge<J> setProduct3Count(Integer product3Count) {
        this.product3Count = product3Count;
        return this;
    }

    public GetProductionStatisticsAcknowledge<J> setProduct4Total(Double product4Total) {
        this.product4Total = product4Total;
        return this;
    }

    public GetProductionStatisticsAcknowledge<J> setProduct4Count(Integer product4Count) {
        this.product4Count = product4Count;
        return this;
    }

    public GetProductionStatisticsAcknowledge<J> setWasteTotal(Double wasteTotal) {
        this.wasteTotal = wasteTotal;
        return this;
    }

    public GetProductionStatisticsAcknowledge<J> setWasteCount(Integer wasteCount) {
        this.wasteCount = wasteCount;
        return this;
    }

    public GetProductionStatisticsAcknowledge<J> setPrecisionPoint(Integer precisionPoint) {
        this.precisionPoint = precisionPoint;
        return this;
    }

    public GetProductionStatisticsAcknowledge<J> setLockoutCount(Integer lockoutCount) {
        this.lockoutCount = lockoutCount;
        return this;
    }

    @Override
    public boolean isSuccess() {
        // Every decoded XST is treated as a success; decoding failures reach the caller as
        // exceptions from deconstructMessage.
        return true;
    }

}
