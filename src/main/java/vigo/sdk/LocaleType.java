/*
 * Maps a fixed set of supported languages between enum constants, short language tags and
 * java.util.Locale objects, and detects one from the device settings. asString and fromString
 * cover the same 23 tags in both directions, so fromString(x.asString()) returns x for every
 * constant. getSystemLocale inspects the first system locale and writes its match into the shared
 * config.lang instead of returning it. getStringByLocale loads a string resource as it would read
 * under a chosen locale, without changing the caller's configuration.
 */
package vigo.sdk;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import java.util.Locale;

public enum LocaleType
{
    ARABIC,
    CHINESE_SIMPLIFIED,
    CHINESE_TRADITIONAL,
    CZECH,
    ENGLISH,
    ENGLISH_US,
    ENGLISH_GB,
    FINNISH,
    FRENCH,
    GERMAN,
    GREEK,
    ITALIAN,
    JAPANESE,
    KOREAN,
    MONGOLIAN,
    POLISH,
    PORTUGUESE,
    RUSSIAN,
    SPANISH,
    TAJIK,
    THAI,
    TURKISH,
    VIETNAMESE;

    /**
     * Log tag passed to the SDK's Log.d, which prints only when config.DEBUG is set.
     */
    final static String TAG = "VigoLocaleType";
    /**
     * Every constant has a case, so the trailing exception is reached only if a constant lacks a
     * matching tag. The returned tag is the exact string that fromString accepts.
     */
    public String asString(){
        switch(this){
            case ENGLISH:
                return "en";
            case ENGLISH_US:
                return "en-US";
            case ENGLISH_GB:
                return "en-GB";
            case RUSSIAN:
                return "ru";
            case ARABIC:
                return "ar";
            case CHINESE_SIMPLIFIED:
                return "zh-Hans";
            case CHINESE_TRADITIONAL:
                return "zh-Hant";
            case CZECH:
                return "cs";
            case GERMAN:
                return "de";
            case GREEK:
                return "el";
            case SPANISH:
                return "es";
            case FINNISH:
                return "fi";
            case FRENCH:
                return "fr";
            case ITALIAN:
                return "it";
            case JAPANESE:
                return "ja";
            case KOREAN:
                return "ko";
            case POLISH:
                return "pl";
            case PORTUGUESE:
                return "pt";
            case TAJIK:
                return "tg";
            case THAI:
                return "th";
            case TURKISH:
                return "tr";
            case VIETNAMESE:
                return "vi";
            case MONGOLIAN:
                return "mn";

        }
        throw new RuntimeException("unsupported Locale Type");
    }
    /**
     * Performs an exact, case-sensitive match against the tags that asString produces. A null
     * input, or any other string such as "EN" or "en_US", yields null rather than an exception.
     */
    public static LocaleType fromString(String code){

        if(code == null) return null;

        switch (code){
            case "en":
                return ENGLISH;
            case "en-US":
                return ENGLISH_US;
            case "en-GB":
                return ENGLISH_GB;
            case "ru":
                return RUSSIAN;
            case "ar":
                return ARABIC;
            case "zh-Hans":
                return CHINESE_SIMPLIFIED;
            case "zh-Hant":
                return CHINESE_TRADITIONAL;
            case "cs":
                return CZECH;
            case "de":
                return GERMAN;
            case "el":
                return GREEK;
            case "es":
                return SPANISH;
            case "fi":
                return FINNISH;
            case "fr":
                return FRENCH;
            case "it":
                return ITALIAN;
            case "ja":
                return JAPANESE;
            case "ko":
                return KOREAN;
            case "pl":
                return POLISH;
            case "pt":
                return PORTUGUESE;
            case "tg":
                return TAJIK;
            case "th":
                return THAI;
            case "tr":
                return TURKISH;
            case "vi":
                return VIETNAMESE;
            case "mn":
                return MONGOLIAN;

            default:
                return null;
        }
    }

    /**
     * Builds a fresh Locale on each call. The two Chinese variants map to the regions CN and TW
     * rather than to a script. The English variants keep their country, so ENGLISH_GB gives en_GB.
     */
    public Locale toLocale() {

        switch (this) {
            case ENGLISH:
                return new Locale("en");
            case ENGLISH_US:
                return new Locale("en", "US");
            case ENGLISH_GB:
                return new Locale("en", "GB");
            case RUSSIAN:
                return new Locale("ru");
            case ARABIC:
                return new Locale("ar");
            case CHINESE_SIMPLIFIED:
                return new Locale("zh", "CN");
            case CHINESE_TRADITIONAL:
                return new Locale("zh", "TW");
            case CZECH:
                return new Locale("cs");
            case GERMAN:
                return new Locale("de");
            case GREEK:
                return new Locale("el");
            case SPANISH:
                return new Locale("es");
            case FINNISH:
                return new Locale("fi");
            case FRENCH:
                return new Locale("fr");
            case ITALIAN:
                return new Locale("it");
            case JAPANESE:
                return new Locale("ja");
            case KOREAN:
                return new Locale("ko");
            case POLISH:
                return new Locale("pl");
            case PORTUGUESE:
                return new Locale("pt");
            case TAJIK:
                return new Locale("tg");
            case THAI:
                return new Locale("th");
            case TURKISH:
                return new Locale("tr");
            case VIETNAMESE:
                return new Locale("vi");
            case MONGOLIAN:
                return new Locale("mn");
            default:
                return null;
        }
    }

    /**
     * A null host returns early and leaves config.lang untouched. Only the first entry of the
     * configuration's locale list is used, and getLocales needs API 24.
     */
    public static void getSystemLocale(Context host) {

        if(host == null) return;

        Locale locale = host.getResources().getConfiguration().getLocales().get(0);
        Log.d(TAG, "System language: " + locale + " " +  locale.getLanguage() + " " + locale.getCountry());
        Log.d(TAG, "System language toString(): " + locale.toString());
        // Chinese is split by the script suffix that Locale.toString appends. For example,
        // zh_CN_#Hans becomes CHINESE_SIMPLIFIED. A Chinese locale without a script only logs and
        // keeps the previous config.lang.
        if(locale.getLanguage().equals("zh")){
            if(locale.toString().contains("#Hans")) config.lang = CHINESE_SIMPLIFIED;
            else if (locale.toString().contains("#Hant")) config.lang = CHINESE_TRADITIONAL;
            else
                Log.d(TAG, "unknown system chinese");
        } else
        if(locale.getLanguage().equals("en")){

            // The whole toString is searched and GB is tested before US. So en_GB gives
            // ENGLISH_GB, en_US gives ENGLISH_US, and plain en falls through to ENGLISH.
            if(locale.toString().contains("GB")) {
                config.lang = ENGLISH_GB;

            }else if (locale.toString().contains("US")) {
                config.lang = ENGLISH_US;

            }else {
                Log.d(TAG, "default english");
                config.lang = ENGLISH;
            }


        }
        else config.lang = LocaleType.fromString(locale.getLanguage().toLowerCase());
        // Other languages reach fromString on the lowercased code, so de sets GERMAN while an
        // unlisted code sets config.lang to null.
        Log.d(TAG, "config.lang after system lang check: " + String.valueOf(config.lang));
    }

    /**
     * Returns the text of resId resolved under locale, for example a Russian label while the
     * device runs English, through a separate configuration context.
     */
    public static String getStringByLocale(Context context, int resId, Locale locale) {
        return getStringByLocalPlus17(context, resId, locale);
    }

    @TargetApi(17)
    private static String getStringByLocalPlus17(Context context, int resId, Locale locale) {
        // Copies the current configuration so that setLocale alters only the copy and the caller's
        // context keeps its own locale.
        Configuration conf = new Configuration(context.getResources().getConfiguration());
        conf.setLocale(locale);
        // The new context's resources resolve against the copied locale. It serves this one lookup
        // and is then discarded.
        Context localizedContext = context.createConfigurationContext(conf);
        return localizedContext.getResources().getString(resId);
    }

    /**
     * Builds a separate Resources over the same assets and display metrics, with a copied
     * configuration whose locale field is replaced, and reads resId from it. Locale.setDefault
     * also changes the JVM-wide default locale.
     */
    private static String getStringByLocalBefore17(Context context, int resId, Locale locale) {
        Resources currentResources = context.getResources();
        AssetManager assets = currentResources.getAssets();
        DisplayMetrics metrics = currentResources.getDisplayMetrics();
        Configuration conf = new Configuration(currentResources.getConfiguration());
        String result;
        Locale.setDefault(locale);
        conf.locale = locale;
        result = new Resources(assets, metrics, conf).getString(resId);
        new Resources(assets, metrics, currentResources.getConfiguration());
        return result;
    }


}
