/*
 * Defines the supported interface languages as the LanguageType enum, nested in an otherwise empty
 * interface. Each entry pairs the language's own name, a short code and a Locale. Callers turn a
 * stored code back into an entry with fromCode, which falls back instead of failing, or read a
 * code by position with codeAt.
 */
package com.calnoto.foreign.system.view.behaviour;

import java.util.Locale;

public interface LanguageView {

    enum LanguageType{
        ENGLISH_TYPE("English", "en", Locale.US),
        CHINESE_SIMPLE_TYPE("中文(简体)", "zh_CN", Locale.SIMPLIFIED_CHINESE),
        CHINESE_TRAD_TYPE("中文(繁體)", "zh_TW", Locale.TRADITIONAL_CHINESE),
        KOREAN_TRAD_TYPE("한국어", "ko", Locale.KOREA),
        JAPAN_TRAD_TYPE("日本語", "jp", Locale.JAPAN),

        GERMAN_TRAD_TYPE("Deutsch","de", Locale.GERMANY),
        FRANCE_TRAD_TYPE("Français","fa", Locale.FRANCE),
        RUSSIAN_TRAD_TYPE("Русский","rus", new Locale("ru", "RU")),
        SPANISH_TRAD_TYPE("Español","es", new Locale("es", "ES")),
        PORTUGUESE_TRAD_TYPE("Português","pt", new Locale("pt", "PT")),
        ARABIC_TRAD_TYPE("العربية","ar", new Locale("ar", "EG")),
        CZECH_TRAD_TYPE("Čeština","csy", new Locale("cs", "CZ")),
        ITALIAN_TRAD_TYPE("Italiano","it", new Locale("it", "IT")),
        TURKISH_TRAD_TYPE("Türkçe","tr", new Locale("tr", "TR")),
        HUNGARY_TRAD_TYPE("Magyar","hu", new Locale("hu", "HU")),
        POLSKI_TRAD_TYPE("Polski","pl", new Locale("pl", "PL")),
        ROMANIA_TRAD_TYPE("Română","ro", new Locale("ro", "RO")),
        SLOVAK_TRAD_TYPE("Slovenčina","sk", new Locale("sk", "SK"));


        /**
         * code is the key fromCode matches, and it need not equal locale.getLanguage():
         * JAPAN_TRAD_TYPE pairs "jp" with a Locale whose language is "ja".
         */
        public String displayName;
        public String code;
        public Locale locale;

        /** The language code, as Kotlin callers read it ({@code language}). */
        public String getLanguage() {
            return code;
        }

        /** The language code as stored under "sp_key_language" ({@code des} in Kotlin). */
        public String getDes() {
            return code;
        }

        LanguageType(String displayName, String code,Locale locale){
            this.displayName = displayName;
            this.code = code;
            this.locale = locale;
        }
        /**
         * Scans values() in declaration order for an exact, case-sensitive match. So "zh_TW" gives
         * CHINESE_TRAD_TYPE, a bare "zh" or "ZH" gives CHINESE_SIMPLE_TYPE through the fallback,
         * and an unknown code such as "ja" gives ENGLISH_TYPE. code must not be null: the loop's
         * equals accepts null, but the fallback check would throw.
         */
        public static LanguageType fromCode(String code){
            for (int i=0;i< values().length;i++){
                if (values()[i].code.equals(code)){
                    return values()[i];
                }
            }
            if(code.equalsIgnoreCase("zh")){
                return CHINESE_SIMPLE_TYPE;
            }
            return ENGLISH_TYPE;
        }
        /**
         *  按序号返回对应的语言代码
         */
        public static String codeAt(int i){
            // i is zero-based into a fixed list of 17 codes, so codeAt(1) is "zh_CN"; any i
            // outside 0 to 16 throws ArrayIndexOutOfBoundsException.
            return "en,zh_CN,zh_TW,ko,jp,de,fa,rus,es,pt,ar,csy,it,tr,hu,pl,ro".split(",")[i];
        }



        public String getDisplayName(){
            return displayName;
        }

        /** The name the language list shows: the language's own name for itself. */
        public String getName(){
            return displayName;
        }
    }

}
