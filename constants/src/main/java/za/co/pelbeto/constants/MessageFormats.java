package za.co.pelbeto.constants;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

/**
 * Fixed-width formats of the grader frame fields.
 */
public final class MessageFormats
{
    private static final DecimalFormatSymbols symbols = DecimalFormatSymbols.getInstance(Locale.ROOT);

    /**
     * Grader number, 3 digits: 2 is "002".
     */
    public static final DecimalFormat graderNumberFormat = new DecimalFormat("000", symbols);
    /**
     * Option, 2 digits: 8 is "08".
     */
    public static final DecimalFormat optionsNumberFormat = new DecimalFormat("00", symbols);
    /**
     * Content field, 8 digits: 1 is "00000001".
     */
    public static final DecimalFormat contentNumberFormat = new DecimalFormat("00000000", symbols);
    /**
     * Long grader number or index, 4 digits: 12 is "0012".
     */
    public static final DecimalFormat graderLongNumberFormat = new DecimalFormat("0000", symbols);
    /**
     * Content decimal, 8 characters: 12.5 is "0012.500".
     */
    public static final DecimalFormat contentDecimalsFormat = new DecimalFormat("0000.000", symbols);
    /**
     * Grader decimal, 9 characters: 12.5 is "000012.50".
     */
    public static final DecimalFormat graderDecimalFormat = new DecimalFormat("000000.00", symbols);
    /**
     * Weight with two decimals: 12.5 is "12.50".
     */
    public static final DecimalFormat numbersDecimalsFormat = new DecimalFormat("00.00", symbols);
    /**
     * Time, 6 characters: "134501".
     */
    public static final DateTimeFormatter timeFormat = DateTimeFormatter.ofPattern("HHmmss");
    /**
     * Date, 6 characters: "171226".
     */
    public static final DateTimeFormatter dateFormat = DateTimeFormatter.ofPattern("ddMMyy");

    private MessageFormats()
    {
    }
}
