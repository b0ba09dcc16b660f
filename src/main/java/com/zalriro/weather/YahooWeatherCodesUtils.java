/*
 * Maps a numeric weather condition code to a fixed Romanian description for display. It is a
 * stateless lookup whose private constructor leaves the static method as the only way in.
 */
package com.zalriro.weather;

public class YahooWeatherCodesUtils {

    /**
     * The constructor is private so that the class cannot be instantiated.
     */
    private YahooWeatherCodesUtils() {
    }

    /**
     * Returns a non-null string for every int. Codes 0 to 47 each have their own case. The value
     * 3200 and every other value, negative ones included, return the same Indisponibil text, so
     * the result cannot tell an unknown code apart from 3200.
     */
    public static String getWeatherCodeDescriptionInRomanian(int code) {
        switch (code) {
            case 0:
                return "Tornadă";
            case 1:
                return "Furtună tropicală";
            case 2:
                return "Uragan";
            case 3:
                return "Furtuni severe";
            case 4:
                return "Furtuni";
            case 5:
                return "Ploaie amestecată cu zapadă";
            case 6:
                return "Ploaie amestecată cu lapovită";
            case 7:
                return "Zăpadă amestecată cu lapoviță";
            case 8:
                return "Burniță";
            // Several adjacent codes share one text, such as 8 and 9 here, and also 11 and 12, 20
            // and 21, 27 and 28, 29 and 30, 33 and 34, and 38 and 39. The returned text alone
            // therefore does not identify the code.
            case 9:
                return "Burniță";
            case 10:
                return "Ploaie rece";
            case 11:
                return "Averse de ploaie";
            case 12:
                return "Averse de ploaie";
            case 13:
                return "Rafale de zăpadă";
            case 14:
                return "Averse usoare de zăpadă";
            case 15:
                return "Ninsoare puternică";
            case 16:
                return "Ninsoare";
            case 17:
                return "Grindină";
            case 18:
                return "Lapoviță";
            case 19:
                return "Praf";
            case 20:
                return "Ceață";
            case 21:
                return "Ceață";
            case 22:
                return "Fum";
            case 23:
                return "Furtuna";
            case 24:
                return "Rafale de vânt";
            case 25:
                return "Răcoros";
            case 26:
                return "Înnorat";
            case 27:
                return "Predominant noros";
            case 28:
                return "Predominant noros";
            case 29:
                return "Partial noros";
            case 30:
                return "Partial noros";
            case 31:
                return "Senin";
            case 32:
                return "însorit";
            case 33:
                return "Moderat";
            case 34:
                return "Moderat";
            case 35:
                return "Ploaie amestecate cu grindină";
            case 36:
                return "Fierbinte";
            case 37:
                return "Furtuni izolate";
            case 38:
                return "Furtuni imprastiate";
            case 39:
                return "Furtuni imprastiate";
            case 40:
                return "Averse";
            // Codes 16, 41 and 43 all return Ninsoare, and codes 37 and 47 both return Furtuni
            // izolate.
            case 41:
                return "Ninsoare";
            case 42:
                return "Averse de ninsoare împrăștiate";
            case 43:
                return "Ninsoare";
            case 44:
                return "Parțial înnorat";
            case 45:
                return "Furtună";
            case 46:
                return "Averse de ninsoare";
            case 47:
                return "Furtuni izolate";
            case 3200:
                // Not available
                return "Indisponibil";
            // Any code above 47 other than 3200, and any negative code, ends up here.
            default:
                return "Indisponibil";
        }
    }
}
