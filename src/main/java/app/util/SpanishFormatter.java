/*
 * Formats dates, times, ordinals and amounts as Spanish text using the es-ES locale, and
 * capitalizes words for display. The date methods build on one another: parseDate turns a
 * dd-MM-yyyy or dd/MM/yyyy string into formatShortDate output, formatDateTime joins
 * formatShortDate and formatClockTime on two lines, and formatWeekOfMonth uses ordinalSuffix. Each
 * call creates new formatter and Calendar instances, and the calendars use the device's default
 * time zone.
 */
package app.util;

import android.text.TextUtils;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class SpanishFormatter {

    public static String capitalizeWords(String str) {
        if (TextUtils.isEmpty(str)) {
            return str;
        }
        // Splitting on runs of whitespace collapses repeated spaces into a single space in the
        // result.
        String[] words = str.split("\\s+");
        StringBuilder capitalizedWord = new StringBuilder();

        boolean firstLetter = true;
        for (String word : words) {
            // Leading whitespace yields an empty first token
            if (word.isEmpty()) {
                continue;
            }
            // Words of three letters or fewer stay unchanged unless they come first, e.g. "casa de
            // campo" becomes "Casa de Campo".
            String capitalizedLetter = (word.length() > 3 || firstLetter) ?
                    (word.substring(0, 1).toUpperCase() + word.substring(1)) : word;
            capitalizedWord.append(" ").append(capitalizedLetter);
            firstLetter = false;
        }

        // trim drops the space that is added before the first word.
        return capitalizedWord.toString().trim();
    }

    public static String capitalize(String str) {
        if (TextUtils.isEmpty(str)) {
            return str;
        }
        // Only the first character is changed, and trim runs afterwards, so input with leading
        // whitespace keeps its first visible letter as it was.
        String capitalizedWord = str.substring(0, 1).toUpperCase() + str.substring(1);
        return capitalizedWord.trim();
    }

    public static String formatLongDate(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Spanish day and month names are formatted in lowercase, so each is passed through
        // capitalize.
        String day_name = new SimpleDateFormat("EEEE", new Locale("es", "ES")).format(date);
        day_name = SpanishFormatter.capitalize(day_name);
        String month_name = new SimpleDateFormat("MMMM", new Locale("es", "ES")).format(date);
        month_name = SpanishFormatter.capitalize(month_name);

        return day_name +
                ", " +
                calendar.get(Calendar.DAY_OF_MONTH) +
                " de " +
                month_name +
                " del " +
                calendar.get(Calendar.YEAR);
    }

    public static String formatWeekOfMonth(Date date){
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);

        String month_name = new SimpleDateFormat("MMMM", new Locale("es", "ES")).format(date);
        month_name = SpanishFormatter.capitalize(month_name);
        // When the default calendar starts weeks on Sunday, subtracting one on Sundays groups each
        // Sunday with the days before it, e.g. week 3 becomes week 2. A month that begins on a
        // Sunday gives 0 there, and ordinalSuffix maps 0 to an empty suffix.
        int week_of_month = calendar.get(Calendar.WEEK_OF_MONTH);
        int day_of_week = calendar.get(Calendar.DAY_OF_WEEK);
        if(day_of_week== Calendar.SUNDAY)
            week_of_month-=1;
        int year = calendar.get(Calendar.YEAR);

        return
                week_of_month +
                        SpanishFormatter.ordinalSuffix(week_of_month) +
                        " semana de " +
                        month_name +
                        " del " +
                        year;
    }

    public static String formatCurrency(int price) {
        // With es-ES grouping, the separator is a period, e.g. 1234567 becomes "$1.234.567".
        DecimalFormat localizedFormat = (DecimalFormat) NumberFormat.getNumberInstance(new Locale("es", "ES"));
        localizedFormat.setGroupingUsed(true);
        localizedFormat.setGroupingSize(3);
        return "$" + localizedFormat.format(price);
    }

    public static String parseDate(String date) {
        SimpleDateFormat format;
        // Any hyphen selects the dashed pattern; otherwise slashes are assumed.
        if (date.contains("-")) {
            format = new SimpleDateFormat("dd-MM-yyyy", new Locale("es", "ES"));
        } else format = new SimpleDateFormat("dd/MM/yyyy", new Locale("es", "ES"));
        try {
            Date shows_date = format.parse(date);
            date = SpanishFormatter.formatShortDate(shows_date);
        } catch (ParseException ignored) {
        }
        // If parsing fails, the input string is returned unchanged.
        return date;
    }

    public static String formatShortDate(Date date) {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat month_name_format = new SimpleDateFormat("MMM", new Locale("es", "ES"));
        calendar.setTime(date);

        // Abbreviated Spanish month names may end with a period, which is removed before the name
        // is uppercased.
        String month_name = month_name_format.format(date)
                .replace(".", "")
                .toUpperCase();

        return
                calendar.get(Calendar.DAY_OF_MONTH) +
                        " " +
                        month_name +
                        " " +
                        calendar.get(Calendar.YEAR);
    }

    public static String formatClockTime(Date time) {
        SimpleDateFormat timeFormatter = new SimpleDateFormat("HH:mm", new Locale("es", "ES"));
        return timeFormatter.format(time);
    }

    /**
     * Returns the Spanish ordinal ending for 1 through 10, e.g. 1 gives "ra" for "1ra", and an
     * empty string for any other value.
     */
    public static String ordinalSuffix(int i) {
        switch (i) {
            case 1:
            case 3:
                return "ra";
            case 2:
                return "da";
            case 4:
            case 5:
            case 6:
                return "ta";
            case 7:
            case 10:
                return "ma";
            case 8:
                return "va";
            case 9:
                return "na";
            default:
                return "";
        }
    }

    public static String formatDateTime(Date date) {
        final String first_line = formatShortDate(date);
        final String second_line = formatClockTime(date);
        return first_line + "\n" + second_line;
    }
}
