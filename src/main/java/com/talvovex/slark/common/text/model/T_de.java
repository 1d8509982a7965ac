/*
 * Produces the German text the game shows: labels and messages sit in string fields, and each
 * method places caller values between fixed German phrases in the order the sentence needs, then
 * passes the pieces to TextFormat. Methods ending in _tmp mostly return the String from
 * TextFormat.appendTmp or append. Those ending in _btmp, and many without a suffix, return the
 * CharSequence from builderTmp, and a few convert that builder with toString. The constructor
 * fills a private stat-label map that stats_name reads. Three private arrays of weekday, month and
 * border-colour names back the index-based lookups. No method writes to the map or the arrays
 * after construction, so they are only read once the object exists.
 */
package com.talvovex.slark.common.text.model;

import com.badlogic.gdx.math.MathUtils;
import com.talvovex.jarvis.text.TextFormat;
import com.talvovex.slark.dynamic.DynamicIndex;
import com.talvovex.slark.http.model.RaceType;
import com.talvovex.slark.utils.CombinationEngine;
import com.talvovex.slark.utils.DateUtils;

import java.util.HashMap;

/**
 * German text table. Fixed UI labels are public final fields, and the methods splice runtime
 * values into sentences. Fields whose names end in _space or _colon_space, or start with space_,
 * carry that space inside the value so callers can join them to other text directly. Fields with
 * _enter contain a line break. Those spaces and breaks have to survive any edit of the wording.
 */
public class T_de {
    /**
     * Maps stat identifiers to display labels. It is filled once in the constructor and read only
     * through stats_name.
     */
    private final HashMap<String, String> statsNameMap = new HashMap<String, String>();
    /**
     * Each key is a stat identifier and each value is its label. Several keys share a label:
     * hero_speed and skill_speed both show Geschwindigkeit, and hero_health differs from
     * unit_health only by the suffix "der Einheit".
     */
    public T_de() {
        // HashMap.put replaces an earlier value for the same key, so putting a key twice would
        // keep only the later label. Every key in this constructor appears once.
        statsNameMap.put("hero_mana", "Mana");
        // The trailing period belongs to the label as the end of an abbreviation, not as sentence
        // punctuation, so stats_name("hero_mana_regen_speed") returns "Mana-Regen." with the dot.
        statsNameMap.put("hero_mana_regen_speed", "Mana-Regen.");
        statsNameMap.put("hero_health", "Gesundheit");
        statsNameMap.put("hero_armor", "R\u00fcstung");
        statsNameMap.put("hero_speed", "Geschwindigkeit");
        // This stat label is longer than the reflect field's "Reflektionsverhältnis", so screens
        // that use stats_name and screens that use the field show different wording for the same
        // idea.
        statsNameMap.put("hero_reflect_damage_ratio", "Reflektions-Schadensverh\u00e4ltnis");
        statsNameMap.put("skill_attack_speed", "Angriffsgeschwindigkeit");
        statsNameMap.put("skill_mana_cost", "Manakosten");
        statsNameMap.put("skill_damage", "Schaden");
        // "Krit. Chance" is the same text as the critical field. critical_space holds only the
        // abbreviated prefix "Krit. " for callers that append their own word.
        statsNameMap.put("skill_critical_chance", "Krit. Chance");
        statsNameMap.put("skill_speed", "Geschwindigkeit");
        statsNameMap.put("skill_life_time", "Lebenszeit");
        // This label is the same text as the life_steal field. Edit both if the wording should
        // stay in step.
        statsNameMap.put("skill_life_steal_ratio", "Lebensraub-Verh\u00e4ltnis");

        // The food keys have no hero_, skill_ or unit_ prefix, so stats_name("food") returns
        // "Nahrung" and stats_name("unit_food") returns null.
        statsNameMap.put("food", "Nahrung");
        statsNameMap.put("food_regen_speed", "Nahrungsregen.");

        // The same text appears in the food_cost field, so a wording change here does not reach
        // screens that read the field.
        statsNameMap.put("unit_food_cost", "Nahrungskosten");

        // Every unit_ label is the base word followed by " der Einheit", so
        // stats_name("unit_speed") returns "Geschwindigkeit der Einheit" while
        // stats_name("hero_speed") returns just "Geschwindigkeit".
        statsNameMap.put("unit_health", "Gesundheit der Einheit");
        statsNameMap.put("unit_armor", "R\u00fcstung der Einheit");
        statsNameMap.put("unit_speed", "Geschwindigkeit der Einheit");
        statsNameMap.put("unit_range", "Reichweite der Einheit");
        statsNameMap.put("unit_damage", "Schaden der Einheit");
        statsNameMap.put("unit_critical_chance", "Krit. Chance der Einheit");
        statsNameMap.put("unit_attack_delay", "Angriffsverz\u00f6gerung der Einheit");
        statsNameMap.put("unit_attack_speed", "Angriffsgeschwindigkeit der Einheit");
    }
    /**
     * Index 0 is Sonntag and index 6 is Samstag. Every weekday lookup in this class indexes this
     * array in that order, so reordering it shifts every shown day.
     */
    private final String[] daysOfWeek = new String[] { "Sonntag", "Montag",
            "Dienstag", "Mittwoch", "Donnerstag", "Freitag", "Samstag" };
    /**
     * 0-based, from Januar at index 0 to Dezember at index 11. It is read only by
     * daily_rewards_title_btmp.
     */
    private final String[] monthsOfYear = new String[] { "Januar", "Februar", "M\u00e4rz",
            "April", "Mai", "Juni", "Juli", "August", "September", "Oktober",
            "November", "Dezember" };
    /**
     * Six border colours ordered from the lowest level to the highest. hero_border_level maps
     * levels 1..6 onto indices 0..5.
     */
    private final String[] hereBorderLevels = new String[] { "Wei\u00df", "Gr\u00fcn",
            "Blau", "Lila", "Gelb", "Rot" };
    /**
     * The tut_ fields are single tutorial sentences, read independently. None of them contains a
     * placeholder, so nothing is spliced into them at runtime.
     */
    public final String tut_inBattleLevel1_1 = "Willkommen in der Welt der Helden! Ich bin Vena, ich helfe Euch, der beste aller Helden zu werden!";
    /**
     * The controller variant repeats the whole of tut_inBattleLevel1_1 and adds two sentences, so
     * a wording change to the first sentence has to be made in both fields.
     */
    public final String tut_inBattleLevel1_1_controller = "Willkommen in der Welt der Helden! Ich bin Vena, ich helfe Euch, der beste aller Helden zu werden! Ich zeige Euch, wie man die Schlacht steuert. Dies ist im Pause-Dialog aufrufbar.";
    public final String tut_inBattleLevel1_2 = "Ber\u00fchrt und zieht diese Taste, um Euren Helden nach links oder rechts zu bewegen. Ihr k\u00f6nnt zur Steuerung Eures Helden auch den Bildschirm ber\u00fchren.";
    public final String tut_inBattleLevel1_3 = "Zum Fertigkeit benutzen tippen. Eine Fertigkeit kostet Mana und besitzt eine Abklingzeit";
    public final String tut_inBattleLevel1_4 = "Zum Generieren der Einheiten tippen \u2013 dies kostet Nahrung und besitzt ebenfalls eine Abklingzeit";
    public final String tut_inBattleLevel1_5 = "Tippen, um Unterstuetzungshelden zu beschwoeren!";
    public final String tut_upgradeThenGoCampaign_1 = "Mit dieser Taste verbessert ihr die Heldenfertigkeiten";
    public final String tut_upgradeThenGoCampaign_2 = "Dies ist eine Fertigkeit des Helden \u2013 w\u00e4hlt sie zum Betrachten aus und verbessert sie, damit sie noch m\u00e4chtiger wird";
    public final String tut_upgradeThenGoCampaign_3 = "Damit Euer Held st\u00e4rker als andere Helden wird, m\u00fcsst Ihr ihn verbessern!";
    public final String tut_upgradeThenGoCampaign_4 = "Hier ausw\u00e4hlen, um das Abenteuer zu beginnen.";
    public final String tut_startLevel2_1 = "W\u00e4hlt diese Taste, um Eure Levelmissionen anzusehen";
    public final String tut_startLevel2_2 = "Das ist eine Mission \u2013 schlie\u00dft all diese Ziele ab, um eine Belohnung zu erhalten";
    public final String tut_startLevel2_3 = "Mit diesem Symbol erfahrt Ihr weitere Einzelheiten \u00fcber dieses Ziel";
    public final String tut_startLevel2_4 = "Schlie\u00dft alle Missionen ab, das bringt mehr Gold und seltene Objekte";

    public final String tut_inBattleLevel2_1 = "Mit dieser Taste pausiert Ihr das Spiel und seht Euch Missionen an";
    /**
     * This variant for controller and remote input differs from tut_inBattleLevel2_1 only in its
     * final verb phrase.
     */
    public final String tut_in_battleLevel2_1_controller_remote = "Mit dieser Taste pausiert Ihr das Spiel und \u00fcberpr\u00fcft Missionen";

    public final String tut_pauseBattleLevel2_1 = "Mit dieser Taste heftet Ihr Ziele fest, um sie leicht auszuf\u00fchren";

    public final String tut_unitManage_1 = "Mit diesem Symbol seht Ihr Euch Einzelheiten an";
    public final String tut_unitManage_2 = "Mit dieser Taste verbessert Ihr Eure Einheit";
    /**
     * The slash is literal text between the two verbs, unlike the backslash used in the
     * double_tap_to_equip_unequip fields further down.
     */
    public final String tut_unitManage_3 = "Mit dieser Taste wird die gew\u00e4hlte Einheit ausger\u00fcstet/legt sie etwas ab";

    public final String tut_combine_1 = "Das ist eine Kombination \u2013 sammelt alle ben\u00f6tigten Komponenten, um etwas M\u00e4chtigeres herzustellen";
    public final String tut_combine_2 = "Das sind f\u00fcr die Kombination erforderliche Komponenten";
    public final String tut_combine_3 = "Wenn Ihr alle erforderlichen Komponenten besitzt, w\u00e4hlt diese Taste zum Kombinieren";

    public final String tut_conquer_1 = "Das ist ein Auftrag \u2013 w\u00e4hlt einige Auftr\u00e4ge, f\u00fchrt sie aus und erhaltet einen Belohnung";
    public final String tut_conquer_2 = "Mit dieser Taste startet Ihr die Eroberung. Jeder Auftrag ben\u00f6tigt zur Ausf\u00fchrung eine bestimmte Zeit \u2013 denkt daran, hierher zur\u00fcckzukehren, um Eure Belohnung einzufordern";

    public final String tut_conquerClaim_1 = "Mit dieser Taste fordert Ihr Eure Belohnung";

    public final String tut_battleArena_1 = "Mit dieser Taste sucht Ihr nach einem Match \u2013 gewinnt das Match, um Eure Bewertungspunkte zu verbessern";

    public final String tut_autoFight_1 = "Nach dem Abschluss aller Missionen eines Levels wird der Auto-Kampf aktiviert";
    public final String tut_autoFight_2 = "Mit dem Auto-Kampf erh\u00e4lt man leicht mehr Gold und Komponenten zur Fertigung m\u00e4chtiger Objekte";

    public final String tut_remindConquer_1 = "W\u00e4hrend sich Euer Held erholt, k\u00f6nnt Ihr einige Zeitaufgaben abschlie\u00dfen \u2013 seht sie Euch mit dieser Taste an";
    public final String tut_remindAcademy_1 = "Habt Ihr alte und schwache Ausr\u00fcstung satt? Hier k\u00f6nnt Ihr schwache zu st\u00e4rkerer Ausr\u00fcstung vereinen";
    public final String tut_howToGet_1 = "Mit dieser Taste sehr Ihr, wie das funktioniert.";

    public final String tut_helpBattleArena_1 = "Hier verbessert Ihr Eure Bewertung";
    public final String tut_helpBattleArena_2 = "Hier fordert Ihr andere Spieler um Edelsteine heraus";
    public final String tut_helpBattleArena_3 = "Hier k\u00f6nnt Ihr den Server-Boss mit anderen Spielern t\u00f6ten \u2013 pr\u00fcft es h\u00e4ufig, f\u00fcr Informationen";

    /**
     * The \n splits the greeting onto its own line, so the following sentence starts at the
     * beginning of the next line.
     */
    public final String tut_inTowerBattle_1 = "Willkommen beim neuen Kampfstil!\nVergesst gegnerische Helden \u2013 Euer Ziel ist jetzt der gegnerische Turm";
    public final String tut_inTowerBattle_2 = "Vernichtet diesen Turm, um zu gewinnen. Doch seid vorsichtig: Der gegnerische Held kann Euch t\u00f6ten, ehe Ihr dies schafft";
    public final String tut_inTowerBattle_3 = "Vergesst die zeitliche Abstimmung nicht \u2013 wenn die Zeit abl\u00e4uft, verliert Ihr. K\u00e4mpfen wir!";

    public final String tut_startChallengeLevel2_1 = "In Herausforderungslevels erhaltet Ihr Teile des Helden, dem Ihr helft";

    public final String ok = "OK";
    public final String cancel = "Abbruch";
    public final String units = "Einheiten";
    public final String support = "Unterst\u00fctzung";
    /**
     * The \n comes right after "&", so the label renders on two lines as "Einheiten &" and
     * "Unterstützung".
     */
    public final String units_and_enter_support = "Einheiten &\nUnterst\u00fctzung";
    public final String armies = "Armeen";
    public final String equipments = "Ausr\u00fcstung";
    public final String inventory = "Inventar";

    /**
     * The _colon fields end in a bare colon with no trailing space. Callers that follow them with
     * a value have to add their own separator, unlike the _colon_space fields.
     */
    public final String units_colon = "Einheiten:";
    public final String equipments_colon = "Ausr\u00fcstung:";
    public final String drop_colon = "Ablegen:";
    public final String win_colon = "Sieg:";

    public final String next = "Weiter";
    /**
     * rewind and back hold the same text "Zurück", so the two buttons look identical in German.
     */
    public final String rewind = "Zur\u00fcck";
    public final String quit = "Ende";
    public final String back = "Zur\u00fcck";
    public final String resume = "Fortsetzen";
    public final String buy = "Kaufen";
    public final String choose = "W\u00e4hlen";
    public final String sell = "Verkaufen";
    /**
     * The trailing space lets a caller append a name directly: "Verkaufen " followed by "Schwert"
     * reads "Verkaufen Schwert".
     */
    public final String sell_space = "Verkaufen ";
    public final String go = "Los";
    public final String current = "Derzeit";
    public final String select = "Auswahl";
    public final String level = "Level";
    public final String equip = "Ausr\u00fcsten";
    public final String unequip = "Ablegen";
    public final String view_details = "Einzelheiten ansehen";
    public final String view_opponent = "Gegner ansehen";
    public final String combine = "Kombinieren";
    public final String match_making = "Matchabgleich";
    public final String free_battle = "Freies Spiel";
    public final String server_boss = "Server-Boss";
    public final String daily = "T\u00e4glich";
    public final String weekly = "W\u00f6chentlich";
    public final String monthly = "Monatlich";
    public final String refresh = "Aktualisieren";
    public final String history = "Geschichte";
    /**
     * The trailing space is part of the value, so a formatted duration can follow directly, for
     * example "Nach 5M ".
     */
    public final String after_space = "Nach ";
    public final String time = "Zeit";
    public final String defense = "Verteidigung";
    public final String invite = "Einladen";
    public final String more = "Mehr";
    public final String news = "Neuigkeiten";
    public final String previous = "Vorher";
    public final String reward = "Belohnung";
    public final String reward_colon = "Belohnung:";
    /**
     * reward_colon and reward_colon_space differ only by the final space. Choosing the wrong one
     * either glues the value to the colon or doubles the gap.
     */
    public final String reward_colon_space = "Belohnung: ";
    public final String locked = "Gesperrt";
    public final String error = "Fehler";

    public final String damage = "Schaden";
    public final String health = "Gesundheit";
    public final String armor = "R\u00fcstung";
    public final String armor_plus = "R\u00fcstung+";
    public final String speed = "Geschwindigkeit";
    public final String mana = "Mana";
    public final String critical = "Krit. Chance";
    public final String mana_cost = "Manakosten";
    public final String food_cost = "Nahrungskosten";
    public final String reflect = "Reflektionsverh\u00e4ltnis";
    public final String range = "Reichweite";
    public final String generate = "Generieren";
    /**
     * This holds the same text as the available field further down. The two are separate fields,
     * so each needs its own edit.
     */
    public final String avaiable = "Verf\u00fcgbar";

    /**
     * none and nothing both hold "Nichts".
     */
    public final String none = "Nichts";
    public final String nothing = "Nichts";
    public final String mission_colon = "Mission:";
    public final String objectives_colon = "Ziele:";
    /**
     * The trailing underscore is needed because continue is a Java keyword and cannot be a field
     * name. The value is the same "Weiter" as the next field.
     */
    public final String continue_ = "Weiter";
    public final String details = "Einzelheiten";
    public final String play_again = "Erneut spielen";
    public final String suggest = "Vorschlag";
    public final String farm = "Farm";
    public final String claim = "Fordern";
    /**
     * complete_now and finish_now hold the same text "Jetzt beenden".
     */
    public final String complete_now = "Jetzt beenden";
    public final String sell_hero = "Helden verkaufen";
    public final String sell_equip = "Ausr\u00fcstung verkaufen";
    public final String sell_unit = "Einheit verkaufen";
    public final String deal = "Gesch\u00e4ft";
    public final String betting_colon = "Wetten:";
    public final String ready = "Bereit";
    public final String waiting = "Warten";
    public final String sort_by_colon = "Sortieren nach:";
    public final String update = "Update";
    public final String log_in = "Anmelden";
    public final String log_out = "Abmelden";
    public final String register = "Registrieren";
    public final String user_name_colon = "Benutzername:";
    public final String password_colon = "Passwort:";
    public final String retype_password_colon = "Passwort erneut:";
    public final String user_name = "Benutzername";
    public final String password = "Passwort";
    /**
     * The password labels come in three forms, with a colon, without a colon and as a retype
     * prompt. The colon forms have no trailing space.
     */
    public final String retype_password= "Passwort erneut";
    public final String mismatch_password = "Passwort stimmt nicht";
    public final String update_application = "Nutzeranwendung";

    // Race
    public final String race_history = "Rennverlauf";
    public final String rank = "Rang";
    public final String player = "Spieler";
    public final String race_reward = "Rennbelohnung";
    /**
     * The value ends in ": " even though the name says only colon, so a time can be appended with
     * no extra separator.
     */
    public final String start_time_colon = "Startzeit: ";
    /**
     * The leading space lets this follow a race type label directly: race_type(RaceType.Daily)
     * plus this field gives "Täglich Rennen".
     */
    public final String space_race = " Rennen";

    /**
     * Fields ending in _UP hold upper-case text, such as "NEU" here and "MAX." for max_UP. new_low
     * holds the lower-case "neu".
     */
    public final String new_UP = "NEU";
    /**
     * A space sits before the three dots, the same spacing as loading_dot and checking_data_dot.
     */
    public final String connecting = "Verbindung ...";
    public final String server_full = "Server ist voll!";
    public final String connect = "Verbinden";
    public final String heroes = "Helden";

    public final String comboes = "Aufstieg";
    public final String send = "Senden";

    /**
     * The period is part of the upper-case abbreviation, so "MAX." carries its own dot.
     */
    public final String max_UP = "MAX.";

    public final String confirm_lost = "Verlust best\u00e4tigen";
    public final String log_in_successful = "Anmeldung erfolgreich";
    public final String sign_in_successful = "Registrierung erfolgreich";
    public final String log_out_success = "Abmeldung erfolgreich";

    /**
     * Joins the two parts with a colon and a space. For example, ("Rang", "5") gives "Rang: 5".
     */
    public String a_colon_b_tmp(String a, String b) {
        return TextFormat.appendTmp(a, ": ", b);
    }

    /**
     * Appends a bare ":" with no trailing space, unlike a_colon_b_tmp, and returns the builder
     * instead of a String.
     */
    public CharSequence a_colon_btmp(String a) {
        return TextFormat.builderTmp(a, ":");
    }

    public final String more_details = "Weitere Einzelheiten";

    /**
     * These short labels have longer sentences in the matching _details fields, for example
     * not_consume pairs with not_consume_details.
     */
    public final String not_consume = "Kein Verzehr";
    public final String not_carry = "Kein Tragen";
    public final String not_generate = "Kein Gen.";
    /**
     * only_normal_attack shows just "Nur normal". The explanation of what that means is in
     * only_normal_attack_details.
     */
    public final String only_normal_attack = "Nur normal";
    public final String just_win = "Nur Sieg";
    public final String lose = "Niederlage";
    public final String like = "Gef\u00e4llt mir";
    public final String share = "Teilen";
    public final String vote = "Abstimmen";

    public final String purchase_failed = "Kauf fehlgeschlagen";
    public final String purchase_success = "Kauf erfolgreich";

    /**
     * The unit fields are one letter plus a space, so a duration of 2 days and 5 hours joins as
     * "2T 5S ". hour_space and second_space hold the same letter, so the number alone tells the
     * two units apart.
     */
    public final String day_space = "T ";
    public final String hour_space = "S ";
    public final String minute_space = "M ";
    public final String second_space = "S ";
    public final String critical_space = "Krit. ";
    public final String no = "Nein";
    public final String yes = "Ja";
    public final String banned = "Gesperrt";
    public final String same_user_in_server = "Gleicher Benutzer";

    /**
     * The three please_wait fields end differently, with a space, a line break or " ...", so the
     * caller can choose what follows the phrase.
     */
    public final String please_wait_space = "Bitte warten ";
    public final String please_wait_enter = "Bitte warten\n";
    public final String please_wait_dot = "Bitte warten ...";

    public final String auto_fight = "Auto-Kampf";
    public final String finish_now = "Jetzt beenden";
    /**
     * The " >>" ending is part of the label text, so a button using next_arrow or skip_arrow needs
     * no separate arrow graphic to show it.
     */
    public final String next_arrow = "Weiter >>";
    public final String skip_arrow = "\u00dcberspringen >>";
    public final String complete = "Fertig";
    public final String online = "Online";
    public final String conquer = "Erobern";
    public final String gift_code = "Geschenkgutschein";
    /**
     * The value ends in \n, so a time appended by the caller appears on the line below "Verfügbar
     * nach".
     */
    public final String available_after_enter = "Verf\u00fcgbar nach\n";
    public final String enter = "Eingabe";
    public final String offer_wall = "Angebotswand";
    public final String check = "Pr\u00fcfen";
    public final String video = "Video";
    public final String watch = "Ansehen";
    public final String facebook = "Facebook";
    public final String talvovex = "Examplesoft";
    public final String upgrade = "Upgrade";
    /**
     * upgrade_space keeps a trailing space for a name appended after it. The plain upgrade field
     * has none.
     */
    public final String upgrade_space = "Upgrade ";

    public final String update_data = "Update-Daten";
    public final String loading_dot = "Laden ...";
    public final String force_load = "Laden erzwingen";
    /**
     * new_low is the lower-case counterpart of new_UP and holds the same word.
     */
    public final String new_low = "neu";

    public final String card_pin = "Karten-Pin";
    public final String card_serial = "Kartenreihe";
    public final String carrier_colon = "Betreiber:";
    /**
     * card_pin_colon and card_serial_colon are shorter than the card_pin and card_serial labels
     * above, which suits a field caption.
     */
    public final String card_pin_colon = "Pin:";
    public final String card_serial_colon = "Reihe:";
    public final String card_charge = "Berechnen";
    public final String card_charge_success = "Berechnen erfolgreich";
    public final String card_charge_failed = "Berechnen fehlgeschlagen";
    /**
     * your_opponent holds the same text as view_opponent, "Gegner ansehen".
     */
    public final String your_opponent = "Gegner ansehen";
    public final String reinvite = "Neu einladen";
    public final String retry = "Nochmal";
    public final String gift = "Geschenk";
    public final String gold = "Gold";
    public final String gems = "Edelsteine";
    public final String free_gems = "Gratis-Edelsteine";
    public final String punish = "Bestrafen";

    public final String gems_crafting = "Edelstein-Fertigung";
    public final String craft = "Fertigen";
    /**
     * The value starts with a space and ends without one, so it can follow a count and be followed
     * by text that supplies its own leading space.
     */
    public final String space_to_get = " zum Erhalt von";
    /**
     * The value ends in ": " even though the name mentions only a space, so a reward description
     * can follow directly.
     */
    public final String receive_space = "Erhalten: ";
    public final String time_colon_space = "Zeit: ";
    /**
     * This has the same shape as space_to_get, with a leading space and no trailing space, so it
     * can follow a value directly.
     */
    public final String space_to_craft_more = " zur Fertigung von mehr";
    public final String close= "Schlie\u00dfen";
    public final String drop= "Ablegen";
    /**
     * The \n breaks the button label into "Belohnung" and "fordern" on two lines.
     */
    public final String claim_enter_reward = "Belohnung\nfordern";
    public final String skip = "\u00dcberspringen";
    public final String info = "Information";

    /**
     * The trailing space leaves room for a formatted time after "Nächstes starten".
     */
    public final String start_after_space = "N\u00e4chstes starten ";
    public final String dead = "Tot";
    /**
     * reward_enter_received and no_enter_reward both put their line break after the first word, so
     * they keep the same two-line shape in one slot.
     */
    public final String reward_enter_received = "Belohnung\nerhalten";
    public final String no_enter_reward = "Keine\nBelohnung";
    public final String from = "Von";
    public final String to = "An";
    /**
     * The two trailing spaces are part of the value, so a number appended after it sits two spaces
     * from the colon.
     */
    public final String total_colon_space_space = "Gesamt:  ";
    /**
     * Like total_colon_space_space, this keeps two trailing spaces before whatever the caller
     * appends.
     */
    public final String only_space_space = "Nur  ";

    public final String rewards = "Belohnungen";
    public final String capture_screen = "Bildschirmaufnahme";

    /**
     * The value ends in ": " so the stone count can be appended with no extra separator.
     */
    public final String current_pass_stone_colon_space = "Derzeitiger Pass-Stein: ";
    public final String server_boss_reward = "Server-Boss-Belohnung";

    public final String unavailable = "Nicht verf\u00fcgbar";
    /**
     * Spaces on both sides let this sit between a caller's name and an island number, for example
     * "Held" + this + "3" reads "Held ist auf Insel 3".
     */
    public final String space_is_at_island_space = " ist auf Insel ";

    /**
     * rob and robbing hold the same text, "Herausforderung".
     */
    public final String rob = "Herausforderung";
    public final String reward_each_win = "Belohnung pro Sieg";
    public final String choose_farm_durtion = "Patrouillendauer w\u00e4hlen";
    public final String start_farm = "Start";
    /**
     * The \n after the label puts the percentage value on the next line.
     */
    public final String win_percent_enter = "Prozent gewinnen\n";
    /**
     * Like win_percent_enter, this label ends in \n so its value is shown below it.
     */
    public final String battle_duration_enter = "Rundendauer\n";
    public final String tap_to_choose_hero = "Helden w\u00e4hlen";
    /**
     * The leading space lets a hero name come first: "Held" followed by this reads "Held
     * patrouilliert".
     */
    public final String space_is_farming = " patrouilliert";
    public final String full_reward = "Vollst\u00e4ndige Belohnung";
    /**
     * The leading space attaches the participle to a preceding name, for example "Schwert
     * verbessert".
     */
    public final String space_upgraded = " verbessert";
    public final String done_farm = "Patrouille abgeschlossen";
    /**
     * The value ends with a space although the name has no _space, so the island or region name
     * can follow directly.
     */
    public final String rob_players_on = "Andere Spieler herausfordern auf ";
    public final String search = "Suche";
    public final String can_rob = "Kann erhalten";
    /**
     * The value starts with "%", so it is meant to follow a number directly: 75 followed by this
     * reads "75% Sieg".
     */
    public final String percent_win = "% Sieg";
    /**
     * robbed holds "Sieg" and defeat holds "Niederlage", the same word as the lose field.
     */
    public final String robbed = "Sieg";
    public final String defeat = "Niederlage";
    public final String space_history = " \u2013 Verlauf";
    public final String empty = "Leer";
    public final String no_more_challenge = "Keine weitere Herausforderung";
    /**
     * farm2 and start_farm2 use the word "Patrouille". farm and start_farm hold "Farm" and
     * "Start".
     */
    public final String farm2 = "Patrouille";
    public final String robbing = "Herausforderung";
    public final String start_farm2 = "Patrouille beginnen";
    public final String you = "Ihr";
    public final String vs = "vs";
    /**
     * attacked_by_space and robbed_by_space hold the same prefixes that attacked_by_btmp and
     * robbed_by_btmp build, ready for string concatenation.
     */
    public final String attacked_by_space = "Angegriffen von ";
    public final String robbed_by_space = "Ausgeraubt von ";
    public final String you_will_have = "Ihr werdet haben";
    public final String not_logged_in = "nicht angemeldet";

    /**
     * The value uses "Reißzahn" while tickets_crafted_ready_to_get and the ticket part of
     * missing_gold_gems_tickets_ad_point use "Fangzähne".
     */
    public final String tickets_crafting = "Rei\u00dfzahnherstellung";
    public final String productivity = "Produktivit\u00e4t";
    public final String invisibility = "Unsichtbarkeit";

    public final String cost_colon_space = "Kosten: ";
    public final String enhancements = "Verbesserungen";
    public final String checking_data_dot = "Datenpr\u00fcfung ...";

    /**
     * The two gdq tab labels repeat the text of the previous and current fields.
     */
    public final String gdq = "T\u00e4gliche Aufgabe";
    public final String gdq_previous_quest_tab = "Vorher";
    public final String gdq_current_quest_tab = "Derzeit";
    public final String reward_received = "Belohnung erhalten";
    public final String claim_reward = "Belohnung fordern";
    /**
     * The trailing space lets an amount or item name follow: "Erhalten " and "50" give "Erhalten
     * 50".
     */
    public final String get_space = "Erhalten ";
    public final String submit = "Absenden";
    public final String lost = "Verloren";

    public final String collection = "Sammlung";
    /**
     * free_after_space ends in a space for a following time, and space_free_open_per_day starts
     * with one for a preceding count, for example "3" + " frei offen pro Tag".
     */
    public final String free_after_space = "Frei nach ";
    public final String space_free_open_per_day = " frei offen pro Tag";
    public final String free_open_UP = "FREI OFFEN";
    public final String open_UP = "OFFEN";
    public final String again_now = "Erneut";
    public final String combined_UP = "KOMBINIERT";
    public final String preview_UP = "VORSCHAU";
    /**
     * These region phrases each start and end with a space, so they sit between a hero name and a
     * region number. The ad, ga, pv, pv2024 and pv2026 variants differ only in the region wording.
     */
    public final String space_is_at_ad_region_space = " ist in Region ";
    public final String space_is_at_ga_region_space = " ist in der Grand Arena - Region ";
    public final String space_is_at_pv_region_space = " befindet sich in der Arena-Region ";
    public final String space_is_at_pv2024_region_space = " ist in der Arena 2024 \u2013 Region ";
    public final String space_is_at_pv2026_region_space = " ist in der Cosmos \u2013 Region ";


    public final String unselect="Abwahl";
    public final String done="Fertig";

    public final String shop="Laden";
    public final String closed="Geschlossen";
    /**
     * "/h" has no leading space, so it follows a number directly, as in "120/h".
     */
    public final String per_hour="/h";
    public final String no_hero="Kein Held";
    public final String attack="Angriff";
    /**
     * The trailing space after the colon lets the next maximum be appended as a number.
     */
    public final String next_max_colon_space="N\u00e4chstes Max.: ";
    public final String refresh_now="Jetzt aktualisieren";
    /**
     * The trailing space leaves room for a formatted time, for example "Auto-Aktualisieren nach 5M
     * ".
     */
    public final String auto_refresh_after_space="Auto-Aktualisieren nach ";
    public final String view_yours="Eigene ansehen";

    /**
     * The hyphen ends the first line and \n moves "Generieren" to the second, which keeps the
     * compound word whole.
     */
    public final String auto_enter_generate="Auto-\nGenerieren";
    public final String coming_soon="Bald erh\u00e4ltlich";
    public final String available="Verf\u00fcgbar";
    /**
     * next_in_space and in_space both end in a space for an appended time.
     */
    public final String next_in_space="N\u00e4chstes in ";
    public final String everyday_gems="Allt\u00e4gliche Edelsteine";
    public final String in_space="In ";
    public final String tomorrow="Morgen";

    public final String controller_guide="Controller";
    public final String pin_to_game="Im Spiel anheften";

    public final String life_steal="Lebensraub-Verh\u00e4ltnis";
    public final String in_free_battle="Im freien Spiel";

    public final String queue_in_match_making="Einreihen in Matchabgleich";
    public final String in_match_making="Im Matchabgleich";


    /**
     * The "\\" in the literal is a single backslash in the shown text, placed between the two
     * verbs. The controller and remote variants below use the same separator.
     */
    public final String double_tap_to_equip_unequip="Doppelt tippen zum Ausr\u00fcsten\\Ablegen";
    public final String double_tap_to_equip_unequip_controller="A dr\u00fccken zum Ausr\u00fcsten\\Ablegen";
    public final String double_tap_to_equip_unequip_remote="Zweimal anw\u00e4hlen zum Ausr\u00fcsten\\Ablegen";

    public final String wait_for_opponent_answer="Bitte auf Antwort des Gegners warten ...";
    public final String waiting_for_match="Auf Match warten ...";
    public final String checking_for_new_version="Pr\u00fcfen auf neue Version, bitte warten ...";
    /**
     * The character list is display text only. Nothing in this class checks a user name against
     * it.
     */
    public final String user_name_can_only="Benutzername darf nur enthalten: Aa-Zz 0-9 _[].()%&-?=><:;,$@#*|~!{}";
    public final String update_application_to_login="Zum Anmelden ist die neueste Version erforderlich";
    public final String update_application_to_register="Zum Registrieren ist die neueste Version erforderlich";
    public final String cant_connect_to_server="Keine Serververbindung m\u00f6glich, bitte sp\u00e4ter erneut versuchen";
    /**
     * The trailing ": " lets the prize text follow. This sentence uses the formal "Sie" while most
     * others use "Ihr".
     */
    public final String congratulation_you_have_won_a_space="Gratulation! Sie haben gewonnen: ";
    public final String choose_game_server="Spielserver w\u00e4hlen";
    public final String tap_to_type="Typ w\u00e4hlen";
    public final String generate_new_quest="Neue Aufgaben generieren";
    /**
     * how_to_get_it is a short heading, separate from the tut_howToGet_1 sentence.
     */
    public final String how_to_get_it="Der Erhalt";
    public final String opponent_cancel_invitation="Gegner hat die Einladung abgewiesen";
    public final String inviting_player_invited_you="Einladen eines Gegner, der Euch selbst eingeladen hat";
    public final String invited_by_other_player="Ein anderer Spieler l\u00e4dt gerade ein";
    public final String opponent_quit_you_win="Gegner ist gegangen oder wurde getrennt, Ihr gewinnt die Schlacht";
    public final String no_suggest_for_level="Wir haben leider keinen Vorschlag f\u00fcr die aktuelle Stufe";
    public final String no_suggest_right_now="Ihr seid zu gut, es gibt derzeit keinen Vorschlag";
    public final String connection_required_to_get_new_quests="F\u00fcr neue Eroberungsauftr\u00e4ge ist eine Internetverbindung erforderlich";
    public final String all_quest_need_to_be_completed="Ihr m\u00fcsst alle verbleibenden Auftr\u00e4ge abschlie\u00dfen, um eine neue Liste zu erhalten";
    public final String are_you_sure_question="Seid Ihr sicher?";
    public final String equipment_is_not_equipable="Diese Ausr\u00fcstung kann leider nicht ausger\u00fcstet werden";
    public final String opponent_cancel_deal="Gegner hat das Gesch\u00e4ft abgebrochen";
    public final String opponent_not_allowed_to_bet="Gegner darf nicht wetten";
    public final String ready_rejected="Bereitschaft abgelehnt, bitte erneut dr\u00fccken";
    /**
     * The "1" is part of the fixed sentence and is not filled in by a caller.
     */
    public final String player_already_ready_cant_change_deal="Mindestens 1 Spieler ist bereit \u2013 derzeit kein \u00c4ndern des Gesch\u00e4fts m\u00f6glich";

    public final String continue_game_with_old_data="Spiel wird mit alten Daten fortgesetzt ...";
    public final String confirm_lost_description="Aktueller Spielfortschritt geht nach erfolgreicher Anmeldung verloren. Wirklich fortfahren?";
    public final String can_not_log_in="Keine Anmeldung m\u00f6glich";
    public final String log_out_before_log_in="Es ist offenbar keine Abmeldung vom Konto erfolgt \u2013 bitte erst abmelden, dann erneut anmelden";
    public final String skill_upgrade_with_hero="Fertigkeitenverbesserung mit Held";
    public final String error_combining="Fehler beim Kombinieren, bitte sp\u00e4ter erneut versuchen";
    public final String combination_not_found="Die Kombination kann derzeit leider nicht gefunden werden";
    public final String fail_to_match_making="Fehler beim Matchabgleich, bitte sp\u00e4ter erneut versuchen";
    public final String require_external_storage="Externer Speicher erforderlich";
    public final String require_external_storage_description="Dieses Spiel ben\u00f6tigt f\u00fcr den Start externen Speicher";
    public final String not_have_data="Keine Daten";
    public final String not_have_data_description="Kein Spielstart m\u00f6glich, da erforderliche Daten fehlen \u2013 Spiel wird jetzt beendet. Bitte sp\u00e4ter erneut versuchen";
    public final String cant_connect_to_server_for_new_version_check="Keine Serververbindung m\u00f6glich \u2013 kann nicht auf neue Version pr\u00fcfen";
    public final String cant_check_new_version="Kann nicht auf neue Version pr\u00fcfen";
    /**
     * The log-in and register prompts are short questions. The tap instruction in their names is
     * not part of the text.
     */
    public final String already_have_account_tap_to_login="Schon ein Konto?";
    public final String not_have_account_tap_to_register="Kein Konto?";
    /**
     * The 4 and 32 character limits here and in password_invalid are display text. This class does
     * not enforce them.
     */
    public final String username_invalid="Benutzername muss zwischen 4 und 32 Zeichen haben";
    public final String password_invalid="Passwort muss zwischen 4 und 32 Zeichen haben";
    public final String username_already_exist="Benutzername existiert bereits";
    public final String device_is_banned_cant_register="Ger\u00e4t ist gesperrt, keine Registrierung m\u00f6glich";
    public final String username_is_bannded_can_not_login="Dieser Benutzer ist gesperrt, Anmeldung mit keinem Ger\u00e4t m\u00f6glich";
    public final String username_is_not_acceptable="Benutzername hat kein angemessenes Format, bitte anderen Benutzernamen w\u00e4hlen";
    public final String device_created_too_much_account="Zu viele Konten auf diesem Ger\u00e4t, keine neue Erstellung m\u00f6glich";
    public final String database_error="Datenbankfehler, bitte sp\u00e4ter erneut versuchen";
    public final String username_too_short="Benutzername ist zu kurz, bitte einen anderen Benutzernamen w\u00e4hlen";
    public final String username_too_long="Benutzername ist zu lang, bitte einen anderen Benutzernamen w\u00e4hlen";
    public final String unknown_error_when_register="Unbekannter Fehler beim Registrieren, bitte sp\u00e4ter erneut versuchen";
    public final String unknown_error_when_login="Unbekannter Fehler beim Anmelden, bitte sp\u00e4ter erneut versuchen";
    public final String cant_load_profile_user_current="Profil kann nicht vom Konto geladen werden, aktuelles Profil zum Weitermachen verwenden";
    public final String invalid_username_password="Benutzername und Passwort sind falsch";
    public final String cant_load_profile_data_on_server="Profildaten k\u00f6nnen nicht vom Server gelesen werden";
    public final String username_not_exist_to_log_out="Benutzer zum Abmelden existiert nicht";
    public final String log_out_log_in_too_much="Zu viele Abmelde-/Anmeldevorg\u00e4nge, keine Abmeldung m\u00f6glich";
    public final String cant_save_profile="Profildaten k\u00f6nnen nicht gespeichert werden, bitte sp\u00e4ter erneut versuchen";
    public final String not_consume_details="Keine Verbrauchsobjekte verwenden";
    public final String cant_use_unconsumable="Nicht verbrauchbare Ausr\u00fcstung kann nicht verwendet werden";
    public final String not_carry_details="Keine Ausr\u00fcstung tragen";
    public final String quit_online_battle="Online-Schlacht verlassen";
    public final String quit_online_battle_description="Ihr werdet die Schlacht verlieren, seid Ihr sicher?";
    public final String sender_remove_invite="Sender entfernt Einladung";
    public final String cant_connect_game_server="Keine Verbindung zum Spielserver m\u00f6glich";
    public final String attemp_to_reconnect="Versuch der Neuverbindung, bitte warten";
    public final String cant_reconnect="Keine Neuverbindung m\u00f6glich, aufgeben";
    public final String not_generate_details="Keine Einheit generieren";
    public final String only_normal_attack_details="Held benutzt nur erste Fertigkeit (normaler Angriff)";
    public final String just_win_details="Gewinnt einfach diese Schlacht";
    public final String lose_details="Verliert diese Schlacht";
    public final String added_to_favorite="Zur Lieblingsliste hinzugef\u00fcgt";
    public final String already_in_favorite="Bereits in der Lieblingsliste";
    public final String empty_favorite_list_tap_start_to_add="Leere Liste. Sterntaste einer Kombination w\u00e4hlen, um das hier hinzuzuf\u00fcgen";
    public final String banned_description="Ihr seid gesperrt, bitte kontaktiert uns unter support@mail.example f\u00fcr Unterst\u00fctzung";
    public final String same_user_in_server_description="Gleiche Benutzerkennnung bereits am Server, bitte sp\u00e4ter erneut versuchen";
    public final String please_wait_while="Bitte eine Weile warten ...";

    public final String require_internet_to_fight_boss="Bosskampf erfordert Internetverbindung";
    public final String cancel_auto_fight="Auto-Kampf abbrechen";
    public final String cancel_auto_fight_description="Abbruch zwischendurch f\u00fchrt zur Kampfniederlage. Seid Ihr sicher?";
    /**
     * The colon has no trailing space, so a caller appending the gold amount has to add one.
     */
    public final String win_battle_gold_received_colon="Sieggefecht-Gold erhalten:";
    public final String complete_all_mission_to_auto_fight="Ihr m\u00fcsst alle Missionen dieser Stufe abschlie\u00dfen, um den Auto-Kampf zu aktivieren";
    public final String invalid_level_to_get_suggest="Ung\u00fcltige Stufe, um Vorschlag zu erhalten, bitte sp\u00e4ter erneut versuchen";
    public final String enter_gift_code="Hier Geschenkgutschein eingeben ...";
    public final String gift_code_claimed="Geschenkgutschein erfolgreich eingel\u00f6st";
    public final String gift_code_not_exist="Geschenkgutschein existiert nicht";
    public final String gift_code_used="Geschenkgutschein bereits eingel\u00f6st";
    public final String error_while_process_gift_code_response="Fehler beim Verarbeiten der Geschenkgutschein-Antwort";
    public final String require_internet_to_claim_gift_code="Einl\u00f6sen des Geschenkgutscheins erfordert Internetverbindung";
    public final String fail_to_show_tapjoy_offer_wall="Fehler bei der Anzeige der Tapjoy-Angebotswand, bitte Interverbindung \u00fcberpr\u00fcfen";
    public final String video_not_ready="Video ist derzeit nicht bereit, bitte sp\u00e4ter erneut versuchen";
    public final String speed_up_upgrade_conquer="Upgrade-Eroberung";
    public final String speed_up_upgrade_conquer_description="M\u00f6chtet Ihr zur n\u00e4chsten Stufe aufsteigen?";
    public final String conquer_at_max_level="Erobern ist auf maximaler Stufe";
    public final String complete_conquer_quest_now="Auftrag jetzt abschlie\u00dfen";
    public final String complete_conquer_quest_now_description="Sicher?";
    public final String unlock_new_slot="Neuen Slot freischalten";
    public final String unlock_new_slot_description="Einen neuen Slot freischalten?";
    public final String cant_ready_right_now="Bereitschaft derzeit nicht m\u00f6glich, bitte erneut versuchen";
    public final String confirm_betting="Wetten best\u00e4tigen";
    public final String confirm_betting_description="Wirklich Edelsteine f\u00fcr dieses Gefecht ausgeben?";
    public final String extracting_data="Datenextrahierung, bitte warten ...";
    public final String update_data_error="Update-Datenfehler";
    public final String update_data_error_description="Fehler beim Aktualisieren der Spieldaten, bitte sp\u00e4ter erneut \u00f6ffnen";
    public final String invalid_new_data_continue_with_old="Ung\u00fcltige neue Update-Daten, weiter mit alten Daten ...";
    public final String force_load_description="Die aktualisierten Profildaten sind richtig";
    public final String here_come_a_challenge="Hier kommt eine Herausforderung";
    /**
     * The sentence starts with a lower-case verb and no leading space, so a name placed before it
     * needs its own trailing space, for example "Spieler " + this.
     */
    public final String have_invited_for_battle="haben dich zu einem Gefecht eingeladen. Annehmen?";
    public final String no_news_to_show="Es gibt keine Neuigkeiten zum Anzeigen";
    public final String failed_to_load_news="Fehler beim Laden eines Nachrichtenbildes";
    public final String logout_facebook_description="Facebook wirklich von diesem Spiel abmelden?";
    public final String logout_facebook="Facebook abmelden";
    public final String update_application_description="Es gibt eine neue Version des Spiels, aktualisieren?";
    public final String should_update_application_to_update_data="Bitte Spielversion aktualisieren, um Update-Daten abzurufen";
    public final String require_internet_to_charge_card="Zahlung mit Mobile-Card nicht m\u00f6glich, bitte Internetverbindung \u00fcberpr\u00fcfen";
    public final String share_winning="Gewinnmoment teilen";
    /**
     * The "1 Aufnahme" limit is fixed wording, not a value filled in at runtime.
     */
    public final String share_winning_description="Jetzt auf Facebook teilen, um Belohnung zu erhalten, nur 1 Aufnahme ist pro Tag erlaubt";
    public final String error_reading_server_list="Fehler beim Abrufen der Spielserver-Liste, bitte sp\u00e4ter erneut versuchen";
    public final String require_internet_to_get_server_list="Serverliste nicht abrufbar, bitte Internetverbindung pr\u00fcfen und erneut versuchen";
    public final String invalid_client_token_please_retry="Ung\u00fcltiges Client-Token, bereits Aktualisiert, bitte erneut versuchen";
    public final String need_update_application_to_join_online="Spiel muss aktualisiert werden, um online beizutreten";
    public final String need_update_data_to_join_online="Spieldaten m\u00fcssen aktualisiert werden, um online beizutreten";

    public final String share_to_get="Teilen, um zu erhalten:";

    public final String shop_combo_is_not_available="Derzeit sind leider keine Kombos verf\u00fcgbar, bitte dieses Tab sp\u00e4ter erneut \u00fcberpr\u00fcfen";
    /**
     * The tap, controller and remote variants of this prompt share the same " ..." ending.
     */
    public final String tap_anywhere_to_continue="Zum Fortsetzen tippen ...";
    public final String press_to_continue_controller="A zum Fortsetzen ...";
    public final String press_to_continue_remote="W\u00e4hlen zum Fortsetzen ...";

    /**
     * Both server notices end in a space so the reward or penalty description can follow in the
     * same line.
     */
    public final String receive_gift_from_server_space="Ihr wurdet von Server belohnt. ";
    public final String receive_punish_from_server_space="Ihr wurdet von Server bestraft. ";

    public final String ping_high_title="Ping zu hoch";
    public final String device_speed_low_title="Ger\u00e4t zu langsam";

    /**
     * The \n follows the comma, so the long-press hint starts on its own line. The controller
     * variant breaks the same way.
     */
    public final String tap_to_switch_long_press_to_details="Auswahl zum Umschalten, \nlanges Dr\u00fccken, um Einzelheiten anzusehen";
    public final String tap_to_switch_long_press_to_details_controller="A zum Umschalten dr\u00fccken, \nY zur Detailansicht dr\u00fccken";
    /**
     * Unlike the two variants above, the remote text has no line break.
     */
    public final String tap_to_switch_long_press_to_details_remote="Auswahl zum Umschalten, 8 zur Detailansicht";
    public final String require_internet_to_craft="Fertigen erfordert Internetverbindung";
    public final String crafting_is_on_please_wait="Fertigung l\u00e4uft, f\u00fcr weitere Fertigung bitte auf Abschluss warten";
    public final String can_not_craft_unsellable="Unverk\u00e4ufliche Ausr\u00fcstung kann nicht gefertigt werden";
    public final String cancel_crafting="Fertigen abbrechen";
    public final String cancel_crafting_details="Diese Fertigung abbrechen und Ausr\u00fcstung zur\u00fcckerhalten. Sicher?";
    /**
     * The "1 Edelstein" is fixed wording, not a parameter.
     */
    public final String add_valuable_or_more_equipments_to_craft="Wertobjekt oder weitere Ausr\u00fcstung hinzuf\u00fcgen, um zumindest 1 Edelstein zur Fertigung zu erhalten";
    public final String gems_crafted_ready_to_get="Edelsteine sind zum Erhalt bereit";

    public final String require_internet_to_play_level="Internetverbindung erforderlich, um diesen Level zu spielen";
    public final String can_not_play_today="Heute kein Spiel m\u00f6glich";
    public final String can_not_add_to_craft="Kann keine weitere Ausr\u00fcstung zur Fertigung hinzuf\u00fcgen";

    public final String at_boss_place="Am Boss-Ort";
    public final String can_not_connect_to_server="Keine Verbindung zum Spielserver m\u00f6glich";
    public final String kill_server_boss_and_get_reward="T\u00f6ten und mit anderen Spielern Belohnung erhalten";
    /**
     * The trailing space leaves room for the remaining time after "Vor dem Verschwinden in".
     */
    public final String before_it_gone_in_space="Vor dem Verschwinden in ";
    public final String top_damage_dealer="Bester Schadensausteiler";
    public final String boss_is_gone_and_still_alive="Boss-Kampf ist abgelaufen!";
    public final String boss_is_dead_claim_reward="Boss ist tot, jetzt Belohnung abholen";
    public final String next_boss_come_later="N\u00e4chster Boss kommt sp\u00e4ter";
    public final String can_not_fight_right_now="Derzeit kann leider nicht gek\u00e4mpft werden";
    public final String not_have_reward_to_claim="Ihr habt leider keine Belohnung zum Abholen";
    public final String not_have_server_boss="Derzeit gibt es leider keinen Server-Boss, bitte sp\u00e4ter erneut versuchen";
    public final String unknown_erro_get_server_boss="Unbekannter Fehler beim Abrufen des Server-Bosses, bitte erneut versuchen";
    public final String banned_can_not_fight_server_boss="Ihr seid gesperrt, kein Kampf mit dem Server-Boss m\u00f6glich";
    public final String banned_can_not_claim_reward="Ihr seid gesperrt, kein Abholen der Belohnung m\u00f6glich";
    public final String can_not_sent_damage_server_boss="Verursachter Schaden am Server-Boss kann derzeit leider nicht an den Server geschickt werden. Er wird sp\u00e4ter gesendet";
    public final String your_last_hit_reward="Eure letzte Trefferbelohnung";
    public final String campaign_map_changer_title="Kampagnenkarte w\u00e4hlen";
    public final String server_boss_info_1="Bek\u00e4mpft diesen Boss, um Schadenpunkte zu erzielen, der beste Schadensausteiler erh\u00e4lt die unten stehenden Punkte:";
    public final String server_boss_info_2="Bonusbelohnung f\u00fcr letzten Treffer:";
    public final String server_boss_info_3="Der Boss bleibt zum Kampf gegen alle Spieler hier, und wenn er nach dem Termin noch lebt, verschwindet er und niemand erh\u00e4lt eine Belohnung";
    public final String server_boss_info_4="Holt Eure Belohnung m\u00f6glichst schnell ab, ehe sie verschwindet! Belohnungen verfallen 2 nach dem Tod des Bosses.";
    public final String can_not_claim_reward="Belohnung abholen nicht m\u00f6glich, bitte sp\u00e4ter erneut versuchen";
    public final String boss_is_dead="Boss ist tot";

    public final String match_making_random_invite_title="Matchabgleich-Einladung";
    public final String match_making_random_invite_description="Ein Match wartet auf Euch. M\u00f6chtet Ihr k\u00e4mpfen?";

    public final String not_have_slot_for_support_skill="Kein verf\u00fcgbarer Slot f\u00fcr Unterst\u00fctzungsfertigkeit";
    public final String not_have_slot_for_unit="Kein verf\u00fcgbarer Slot f\u00fcr Einheit";

    public final String daily_rewards_help_title="Info zur t\u00e4glichen Belohnung";
    public final String daily_rewards_help_description="Spielt jeden Tag, um eine gr\u00f6\u00dfere Belohnung zu erhalten. Belohnungen werden jeden Monat zur\u00fcckgesetzt.";
    public final String daily_reward_received_message="Ihr habt diese Belohnung erhalten";

    public final String luckily_received="Zum Gl\u00fcck habt Ihr erhalten";
    public final String image_saved_to_device_gallery="Bild wird in Eurer Bildgalerie gespeichert";
    /**
     * The sentence ends with "ist " so the rank number can be appended: adding 3 reads "...Rang
     * ist 3".
     */
    public final String congratulation_server_boss_reward_rank_is_space="Gratulation! Ihr habt eine Belohnung gewonnen, da ihr beim T\u00f6ten des Server-Bosses geholfen habt. Euer Schadensausteiler-Rang ist ";

    public final String log_in_to_join_islands="Registrieren oder anmelden, um an Inseln teilzunehmen";
    public final String can_not_read_island_state="Inselzustand kann nicht vom Server abgerufen werden, bitte sp\u00e4ter erneut versuchen";
    /**
     * The error code is expected to follow the ": ". can_not_rob_player_error_code_tmp shows the
     * method form, which puts the code inside parentheses.
     */
    public final String error_read_island_state_code_colon_space="Fehler beim Abrufen des Inselzustands, Fehlercode: ";
    public final String invalid_state_to_start_farm="Ung\u00fcltiger Zustand zum Beginn einer Patrouille, bitte erneut versuchen";
    public final String can_not_search_players_to_rob="Derzeit kann kein Spieler f\u00fcr die Herausforderung gesucht werden, bitte sp\u00e4ter erneut versuchen";
    public final String you_have_no_more_time_to_rob="Ihr habt keine Zeit mehr zur Herausforderung. Startet die Patrouille erneut, um mehr zu erhalten";
    public final String can_not_find_any_player_to_rob="Wir k\u00f6nnen leider keinen verf\u00fcgbaren Spieler f\u00fcr Euch finden. Bitte sp\u00e4ter erneut versuchen";
    public final String return_search_fee="Suchgeb\u00fchr wird erstattet";
    public final String can_not_rob_player="Dieser Spieler kann derzeit nicht herausgefordert werden, bitte sp\u00e4ter erneut versuchen";
    public final String robbed_description="Zum Gl\u00fcck habt Ihr erhalten";
    public final String rob_defeat_description="Ihr wurdet leider besiegt. Es kann nichts erhalten werden";
    public final String searched_but_not_rob_then_quit_warning="Ihr habt gesucht, aber keine Spieler herausgefordert. Wirklich verlassen?";
    public final String can_not_get_island_history="Inselverlauf kann derzeit nicht abgerufen werden, bitte sp\u00e4ter erneut versuchen";
    public final String done_farm_notification_message="Patrouille der Insel abgeschlossen, jetzt Belohnung abholen!";
    /**
     * There is no colon or trailing space, so a caller listing the contents has to add the
     * separator.
     */
    public final String you_have_claimed_giftcode_contains="Ihr habt einen Geschenkegutschein eingel\u00f6st mit";

    /**
     * The error code goes inside the parentheses in the middle of the sentence. For example, 7
     * gives "... (Fehlercode: 7), bitte später erneut versuchen".
     */
    public String can_not_rob_player_error_code_tmp(int error_code) {
        return TextFormat.appendTmp("Dieser Spieler kann derzeit nicht herausgefordert werden (Fehlercode: ", error_code, "), bitte sp\u00e4ter erneut versuchen");
    }

    public final String not_enough_heroes="Nicht genug verf\u00fcgbare Helden";
    public final String must_have_more_than_1_hero_to_pick="Ihr ben\u00f6tigt 2 oder mehr verf\u00fcgbare Helden, um einen auszuw\u00e4hlen";

    /**
     * Same pattern as the String variants around it, but returns the builder rather than a String.
     */
    public CharSequence can_not_get_island_history_error_code_btmp(int error_code) {
        return TextFormat.builderTmp("Inselverlauf kann nicht angerufen werden (Fehlercode: ", error_code, "), bitte sp\u00e4ter erneut versuchen");
    }

    /**
     * Calls toString on the builder so the caller gets a String. The methods whose names end in
     * _btmp return the builder itself.
     */
    public String invalid_token(String error_code) {
        return TextFormat.builderTmp("Ung\u00fcltiges Client-Token (", error_code, "). Bitte erneut versuchen").toString();
    }

    /**
     * Example: 12 gives "Kann keine Spieler für Herausforderung suchen (Fehlercode: 12), bitte
     * später erneut versuchen".
     */
    public String can_not_search_players_to_rob_error_code_tmp(int error_code) {
        return TextFormat.appendTmp("Kann keine Spieler f\u00fcr Herausforderung suchen (Fehlercode: ", error_code, "), bitte sp\u00e4ter erneut versuchen");
    }
    /**
     * Example: 5 gives "Patrouille kann nicht begonnen werden (Fehlercode: 5), bitte später erneut
     * versuchen".
     */
    public String can_not_start_farm_error_code_tmp(int error_code) {
        return TextFormat.appendTmp("Patrouille kann nicht begonnen werden (Fehlercode: ", error_code, "), bitte sp\u00e4ter erneut versuchen");
    }

    public final String purchased_restored_title="Wiederherstellung gekaufter Objekte";
    /**
     * The description is a single space character, so a dialog built from this pair shows the
     * title with no visible body text.
     */
    public final String purchased_restored_description=" ";

    public final String iap_verity_failed_help_title="Verifizierung fehlgeschlagen";
    public final String iap_verity_failed_help_description="Wir k\u00f6nnen die Zahlung leider nicht verifizieren. Bitte einige Stunden warten und Spiel erneut \u00f6ffnen, um die Objekte zu erhalten. F\u00fcr weitere Infos bitte mit support@mail.example Kontakt aufnehmen";

    public final String no_application_can_handle_news_link="Keine Anwendung kann Nachrichtenlink \u00f6ffnen";

    /**
     * This uses "Fangzähne", the same word as the ticket part of
     * missing_gold_gems_tickets_ad_point.
     */
    public final String tickets_crafted_ready_to_get="Eure Fangz\u00e4hne sind bereit";
    public final String productivity_description="Mehr Gold und Edelsteine erhalten";
    public final String invisibility_description="Versucht, Euch vor R\u00e4ubern zu verstecken";

    public final String game_services_login_fail="Anmeldung zu Spieldienstleistungen fehlgeschlagen";

    public final String betting_gems_cooldown_title="Wetten-Abklingzeit";

    public String betting_cooldown_description_tmp(int remain_in_minutes) {
        // Example: 5 gives "Es muss leider 5 Minuten gewartet werden, ehe erneut gewettet werden
        // kann". The number is printed as given, without conversion.
        return TextFormat.appendTmp("Es muss leider ", remain_in_minutes, " Minuten gewartet werden, ehe erneut gewettet werden kann");
    }

    public final String submit_global_daily_quest="T\u00e4gliche Aufgabe einsenden";
    public final String need_update_game_application_to_continue="Zum Weitermachen ist Spielaktualisierung erforderlich";
    public final String need_update_game_data_to_continue="Zum Weitermachen m\u00fcssen Spieldaten aktualisiert werden";
    public final String no_join_no_reward="Ohne Beitritt keine Belohnung";
    public final String rank_too_low_no_reward="Rang zu niedrig, keine Belohnung";
    public final String you_have_claimed_this_reward="Ihr habt diese Belohnung angefordert";
    public final String congratulation_you_have_received="Gratulation! Ihr habt erhalten";
    public final String you_are_banned_can_not_submit="Ihr seid gesperrt, kein Senden m\u00f6glich";
    /**
     * This ends in "Bitte warten " and to_receive_reward_and_join_next_quest starts with \n, so a
     * caller can place a time between them, for example "...Bitte warten 2S " followed by "\nzum
     * Beitritt der nächsten Aufgabe."
     */
    public final String submitted_latest_quest_please_wait_space="Ihr habt die letzte Aufgabe eingesendet.\nBitte warten ";
    public final String to_receive_reward_and_join_next_quest="\nzum Beitritt der n\u00e4chsten Aufgabe.";
    /**
     * This pairs with to_join_next_quest the same way. Both closing fields hold the same text.
     */
    public final String latest_quest_is_over_please_wait="Letzte Aufgabe ist vorbei.\nBitte warten ";
    public final String to_join_next_quest="\nzum Beitritt der n\u00e4chsten Aufgabe.";

    public final String quit_ad_battle="Verlassen";
    public final String quit_ad_battle_description="Dieses Gefecht verlassen und gegnerischen Turm verlieren?";

    public final String gacha_fail_title="Entschuldigung";
    public final String gacha_fail_description="Derzeit kann kein Objekt erhalten werden.";
    public final String gacha_fail_return_fee_description="Derzeit kann kein Objekt erhalten werden. R\u00fcckgabe der \u00d6ffnungsgeb\u00fchr.";
    public final String check_gacha_opens_in_gacha_title="\u00d6ffnen beschw\u00f6ren";
    public final String check_gacha_opens_in_gacha_description="Bitte \u00d6ffnen beschw\u00f6ren in Beschw\u00f6rungstempel pr\u00fcfen";
    /**
     * The colon has no trailing space. The reward text appended after it supplies its own spacing.
     */
    public final String today_once_reward_colon="Heute einmalige Belohnung:";
    public final String does_not_have_internet_connection="Hat keine Internetverbindung";

    public final String campaign_attack_shop_title="Mieten";
    public final String campaign_attack_shop_description="Ausr\u00fcstung mieten, um diese Herausforderung ein wenig zu vereinfachen";
    public final String profile_recovery_title="Profil-Wiederherstellung";
    public final String profile_recovery_description="Das Profil auf diesem Ger\u00e4t ging leider verloren. Bitte erneut anmelden, um es wiederherzustellen.";

    public final String ad_point_bar_title="Turm";
    public final String ad_point_bar_description="Turm wird bei Herrschaft vergeben";

    public final String weekly_dungeon_require_internet_title="Internet erforderlich";
    public final String weekly_dungeon_require_internet_description="Zum \u00d6ffnen dieses Verlieses ist eine Internetverbindung erforderlich";

    public final String ping_failed_title="Verbindung verloren";
    public final String ping_failed_description="Ein anderes Ger\u00e4t ist mit diesem Konto verbunden!";

    public final String newer_profile_reload_to_menu_title="Neu laden";
    public final String newer_profile_reload_to_menu_description="Verbindungsproblem, das Spiel wird jetzt neu geladen, um Eure Daten mit dem Server zu synchronisieren!";

    /**
     * This title and its description write the umlauts as oe and ue rather than as escapes.
     */
    public final String require_internet_on_startup_title="Verbindung zum Spielserver nicht moeglich";
    public final String require_internet_on_startup_description="Verbindung zum Spielserver nicht moeglich, bitte Internetverbindung pruefen";

    /**
     * rank_colon_space and new_rank_colon_space both end in ": " so a rank number can be appended
     * directly.
     */
    public final String rank_colon_space="Rang: ";
    public final String ad_hire="Mieten";
    public final String ad_hire_description="Ausr\u00fcstung zum leichten Zerst\u00f6ren des gegnerischen Turms mieten";
    public final String can_not_climb_rank="Rangaufstieg nicht m\u00f6glich";
    /**
     * error_processing_server and ranking_sorry both end in a space, so either one can be followed
     * directly by another sentence such as your_rank_remain.
     */
    public final String error_processing_server="Fehler bei der Serververarbeitung. ";
    public final String ranking_sorry="Der Rang des Gegners ist offenbar leider gesunken, w\u00e4hrend Ihr angegriffen habt. ";
    /**
     * This sentence switches from "Euer" to "Du" within the text, and the "1" is fixed wording.
     */
    public final String your_rank_remain="Euer Rang bleibt gleich. Du erh\u00e4ltst 1 Angriffschance und die ausgegebenen Fangz\u00e4hne zur\u00fcck";

    public final String ad_choose_opponent="Gegner w\u00e4hlen";
    public final String ad_choose_opponent_description="F\u00fcr T\u00fcrme: Gegner besiegen und Platz einnehmen";
    public final String rank_income="Rangeinkommen:";
    /**
     * current_rooks and max_claim_rooks end in a bare colon with no trailing space.
     */
    public final String current_rooks="Derzeit:";
    public final String max_claim_rooks="Max.:";
    public final String boost="Boost";
    public final String rooks_exchange="Turmtausch";
    public final String rooks_exchange_description="Sammelt T\u00fcrme aus Euren H\u00e4usern und tauscht sie hier gegen sch\u00f6ne Objekte ein";
    public final String rewards_info="Belohnungsinfo";
    public final String unknow_error_processing_ad_battle_result="Unbekannter Fehler bei Serververarbeitung der Gefechtsergebnisse";
    public final String new_rank_colon_space="Neuer Rang: ";

    public final String ad_region_closed_press_ok_to_get_hero_out="Diese Region ist geschlossen. Euer Held ist jedoch noch darin. Okay dr\u00fccken, um ihn herauszuholen.";
    public final String ad_can_not_find_opponent="Wir k\u00f6nnen leider keinen Gegner f\u00fcr Euch finden.\nBitte sp\u00e4ter erneut versuchen";
    /**
     * The \n puts the offer of one more attack chance on its own line below the notice.
     */
    public final String ad_out_of_attack_chances_get_more="Keine Angriffschancen mehr f\u00fcr heute!\n1 mehr erhalten?";
    public final String ad_out_of_attack_chances="Keine Angriffschancen mehr f\u00fcr heute!";
    /**
     * boost_duration_colon_space expects a duration after it. boost_duration_none is the complete
     * text for the case with no boost.
     */
    public final String boost_duration_colon_space="Boostdauer: ";
    public final String boost_duration_none="Boostdauer: nicht vorhanden";

    public final String region_attack_reward="Region-Angriffsbelohnungen";
    public final String region_attack_reward_description="Der Siegt bei einem Angriff bringt eine Belohnung:";
    public final String region_attack_reward_description2="Das Erreichen eines neuen H\u00f6chstrangs verschiebt alle Belohnungen Eures vorherigen H\u00f6chstrangs auf diesen neuen Rang. Belohnungen sind:";
    public final String good_luck="Viel Gl\u00fcck!";

    public final String full_slots="Volle Slots";
    public final String new_profile_in_old_version_title="Neues Profil in altem Spiel";
    public final String new_profile_in_old_version_description="Die Spielversion ist \u00e4lter als das aktuelle Benutzerprofil. Zum Weitermachen ist eine Spielaktualisierung erforderlich";

    public final String free_gacha_open_available="Gratis-Beschw\u00f6rung ist verf\u00fcgbar";
    public final String server_boss_today_title="Server-Boss des Tages";
    public final String server_boss_today_description="Server-Boss lebt heute, jemand sollte ihn t\u00f6ten";
    public final String conquer_refresh_title="Eroberungsaktualisierung";
    public final String conquer_refresh_description="Eroberungsaufgaben k\u00f6nnen jetzt aktualisiert werden";
    public final String campaign_boss_open="Kampagnenboss ist verf\u00fcgbar";
    public final String global_daily_quest_open_title="T\u00e4gliche Aufgabe findet jetzt statt";
    public final String global_daily_quest_open_description="Jagen und Absenden f\u00fcr Belohnung";
    public final String super_boss_title="Super-Boss ist verf\u00fcgbar";

    public final String navigate_guide_move_in_controller="A zum Einzug";
    public final String navigate_guide_move_in_remote="Auswahl zum Einzug";
    public final String navigate_guide_move_out_controller="B zum Auszug";
    public final String navigate_guide_move_out_remote="0 zum Auszug";

    public final String password_is_not_safe = "Password is not safe, please choose a better password";

    public final String party = "Gruppe";
    public final String season_ends_in_colon = "Saison endet in";
    public final String heroes_already_selected = "Held ist bereits ausgewaehlt";
    public final String not_enough_key = "Nicht genug Schluessel";
    public final String not_enough_key_desc = "Nicht genug Schluessel zum Kaempfen, bitte mehr kaufen oder auf Auffuellung warten";
    public final String boss_party_reward_point_reached = "Ihr habt eine Belohnung durch Erhoehung Eurer Gruppenpunkte erreicht. Weiter so!";
    public final String boss_party_failed_to_get_rank = "Rang konnte nicht abgerufen werden";
    public final String boss_party_reward_points_desc = "Gewinnt mehr, um mehr Punkte zu erhalten und diese Belohnungen jede Saison zu bekommen. Punkte werden jede neue Saison zurueckgesetzt.";
    public final String points = "Punkte";
    public final String suggest_party_to_win = "Vorgeschlagene Gruppe zum Gewinnen";
    public final String boss_party_refund_title = "Rueckerstattung";
    public final String boss_party_refund_description = "Fehler bei der Serververbindung, 1 Schluessel wird zurueckgegeben und Eure Belohnung ebenfalls abgerufen";
    public final String gift_code_for_paid_user_title = "Eingeschraenkt";
    public final String gift_code_for_paid_user_description = "Leider ist dieser Geschenkcode nur f\u00fcr Benutzer bestimmt, die mindestens ein In-App-Produkt gekauft haben";

    public final String featured = "Empfohlen";
    public final String featured_reward = "Empfohlene Belohnung";
    public final String featured_reward_desc = "Sammelt diese Fragmente ueber mehrere Saisons. Kombiniert sie hier fuer eine sehr grosse Belohnung";
    public final String your_reward = "Eure Belohnung";
    /**
     * The leading space lets a key count come first: "3" + this reads "3 Boss-Party-Schluessel".
     */
    public final String space_boss_party_keys = " Boss-Party-Schluessel";
    public final String purchase_boss_party_keys_success_description = "Bitte Schluessel in der Boss-Party-Funktion pruefen";
    public final String force_logout_title = "Erzwungene Abmeldung";
    public final String force_logout_description = "Ihr wurdet zwangsabgemeldet. Bitte erneut anmelden";

    public final String heroes_packages="Heroes Package";
    public final String purchased_heroes_restored_description="Your purchased heroes have been restored.";
    public final String heroes_packages_already_bought="You have already bought the package.";
    public final String convert_to_keys="Convert to keys";
    public final String boss_party_keys="Boss-Party-Schluessel";
    public final String install="Install";
    public final String cosmetic_shop="Arcana";
    public final String hero_damage="Hero's dmg.";
    public final String hero_armor="Hero's arm.";
    public final String hero_speed="Hero's atk.spd";
    public final String hero_health="Hero's health";
    public final String hero_crit="Hero's crit.";
    public final String get_more="Get more...";
    public final String logout_game_services_title="Logout from game services";
    public final String logout_game_services_description="Do you really want to logout from game services?";

    public final String ramadan_checkin_get_free_hero="Check-in 5 days and get special hero";
    public final String ramadan_checked_in_today="You have checked-in today, please come back tomorrow to check-in";
    public final String ramadan_or_buy_special_get_free_hero= "Or buy special package to get hero now";

    public final String apply="Bewerben";
    public final String guild_list="Gildenliste";
    public final String create_guild="Gilde erstellen";
    public final String type_guild_name="Gildenname eingeben";
    public final String requests="Anfragen";
    /**
     * guild_name holds "Gilde:" with a colon even though its name has no _colon. guild_icon and
     * guild_info end the same way.
     */
    public final String guild_name="Gilde:";
    public final String guild_icon="Gildensymbol:";
    public final String guild_info="Gildeninfo:";
    public final String guild_about="Ueber uns";
    public final String guild_notice="Ankuendigung";
    /**
     * members_colon ends in ": " with a trailing space, unlike most _colon fields.
     */
    public final String members_colon="Mitglieder: ";
    public final String donate_hero="Helden spenden";
    public final String guild_boss="Gildenboss";
    public final String promote="Befoerdern";
    public final String kick="Rauswerfen";
    public final String edit="Bearbeiten";
    public final String leave_guild="Verlassen";
    public final String edit_guild_about="Gildenbeschreibung bearbeiten";
    public final String edit_guild_notice="Gildenankuendigung bearbeiten";
    /**
     * Like members_colon, this label ends in a space after the colon.
     */
    public final String requests_list_colon="Anfragenliste: ";
    public final String guild_request="Gildenanfragen";
    public final String approve="Genehmigen";
    public final String guild_members="Mitglieder";
    public final String change_guild_hero="Held wechseln";
    public final String apply_guild_description="Ihr muesst einen Helden fuer die Gilde auswaehlen, um Euch zu bewerben.";
    public final String cancel_request_confirm="Diese Anfrage abbrechen?";
    public final String promote_before_leaving="Ihr muesst ein Mitglied zum Anfuehrer befoerdern, bevor Ihr geht.";
    public final String leave_guild_confirmation="Diese Gilde verlassen?";
    public final String hero_to_donate="Held zum Spenden:";
    public final String change_guild_icon="Gildensymbol aendern";
    public final String you_are_not_in_guild="Ihr seid derzeit in keiner Gilde";
    public final String not_enough_guild_point="Nicht genug Gildenpunkte";
    public final String guild_shop = "Gildenladen";
    public final String guild_shop_description = "Gildenpunkte zum Kauf von Objekten verwenden";

    /**
     * The trailing space lets the remaining escape time follow directly.
     */
    public final String guild_boss_escape_time_colon="Flucht in: ";
    public final String your_heroes="Eure Helden";
    public final String guild_heroes="Gildenhelden";
    public final String leave_guild_success = "Ihr habt die Gilde verlassen";
    public final String must_promote_before_leave_guild = "Ihr muesst ein Mitglied zum Gildenanfuehrer befoerdern, bevor Ihr geht";
    public final String player_is_accepted_to_join_guild = "Bewerbung des Spielers wurde genehmigt";
    public final String player_is_in_another_guild = "Spieler ist bereits in einer anderen Gilde";
    public final String player_is_promoted_to_leader = "Spieler wurde zum Anfuehrer befoerdert";
    public final String player_has_been_kicked = "Spieler wurde rausgeworfen";
    public final String player_is_not_accepted_to_join_guild = "Bewerbung des Spielers wurde abgelehnt";
    public final String guild_score="Punktzahl";
    public final String no_request="Keine Anfrage";
    public final String guild_not_found="Gilde nicht gefunden";
    public final String ignore_invite="Einladung ignorieren";
    public final String guild_ranking="Rangliste";
    public final String new_season_has_started="Neue Saison hat begonnen";
    public final String player_request_not_found="Anfrage des Spielers wurde abgebrochen oder Spieler ist bereits in einer anderen Gilde";
    public final String guild_apply_success="Gildenbewerbung erfolgreich gesendet";
    public final String guild_apply_failed="Bewerbung fehlgeschlagen oder bereits bei dieser Gilde beworben.";
    public final String already_in_guild="Ihr seid bereits in einer Gilde";
    public final String max_guild_request_reached="Maximale Anfragen erreicht";
    public final String guild_cant_accept_anymore_member="Die Gilde kann keine weiteren Anfragen annehmen";
    public final String searching_dot="Suche...";
    public final String update_guild_info_successfully = "Gildeninformationen erfolgreich aktualisiert";
    public final String update_guild_info_failed = "Aktualisierung der Gildeninformationen fehlgeschlagen";
    public final String you_were_kicked_from_the_guild = "Ihr wurdet aus der Gilde geworfen";
    public final String guild_has_no_member = "Eure Gilde hat keine Mitglieder. Ladet andere ein, Eurer Gilde beizutreten.";
    /**
     * The leading space lets a key count come first, in the same way as space_boss_party_keys.
     */
    public final String space_guild_boss_keys = " Gildenboss-Schluessel";

    /**
     * This message uses the formal "Sie" form.
     */
    public final String acution_bid_failed = "Sie k\u00f6nnen derzeit nicht bieten";

    /**
     * The value ends in "x" with no space, so a multiplier appended directly gives "Schub x2".
     * rnd_ads_boost_paid ends the same way.
     */
    public final String rnd_ads_boost="Schub x";
    public final String rnd_ads_boost_paid="Alle zahlenden Benutzer erhalten einen Boost x";

    public final String arena2024_alert_title="Arena 2024";
    public final String arena2024_alert_description="Diese neue Funktion ist nur f\u00fcr neue Konten ab 2023 verf\u00fcgbar";

    public final String giftcode_alert_title="Gift code";
    public final String giftcode_alert_description="Bitte erstellen Sie zun\u00e4chst ein Spielkonto.";

    public final String server_boss_title="Gruseliges Wochenende";
    public final String server_boss_description="T\u00f6te diesen Boss so schnell du kannst!";

    public final String boss_party_quick_pass_keys = "BP Q.Pass";

    /**
     * subscription_day ends in a space for a day number, and subscription_now ends in ": " for the
     * value that follows.
     */
    public final String subscription_day = "Tag ";
    public final String subscription_now = "JETZT: ";

    public final String nw_change_name="Namen \u00e4ndern";
    public final String nw_plz_add_hero="Bitte f\u00fcgen Sie zuerst Ihren Helden hinzu";

    public final String contact_support_email="Kontaktieren Sie Support:";

    public final String now="Jetzt";
    public final String day="Tag";

    public final String forgotpass="Passwort vergessen";
    /**
     * The whole reset instruction is one fixed string with no placeholders.
     */
    public final String forgotpass_des="Um Ihr Passwort zur\u00fcckzusetzen, senden Sie uns bitte Ihren Benutzernamen im Spiel, Ihren Ger\u00e4tenamen, das Erstellungsdatum Ihres Kontos, Ihre letzte Online-Zeit, Ihr Land und einige Kaufbelege. Geben Sie Ihr Passwort niemandem weiter, wir fragen Sie niemals nach Ihrem Passwort.";

    public final String buyout="\u00dcbernahme";

    public final String scamwaring_title="WARNUNG VOR KONTOBETRUG";
    /**
     * The three scam warning lines are separate fields, so they can be laid out one per row.
     */
    public final String scamwaring_content_line1="Teilt Euer Konto mit niemandem, auch nicht mit Personen, die behaupten YouTuber zu sein oder Konten tauschen wollen.";
    public final String scamwaring_content_line2="Admins/GM werden NIEMALS nach Eurem Passwort fragen.";
    public final String scamwaring_content_line3="Konten, die durch Weitergabe von Informationen verloren gehen, koennen schwer wiederherzustellen sein.";

    public final String change_password = "Passwort aendern";
    public final String old_password = "Altes Passwort";
    public final String new_password = "Neues Passwort";
    public final String password_is_too_short = "Passwort ist zu kurz";


    public String again_multiple_times(int i) {
        // Example: 3 gives "Erneut 3 Mal".
        return TextFormat.appendTmp("Erneut ", i, " Mal");
    }

    /**
     * Values appear in parameter order, map then level then mission. For example, ("2", "5", "1")
     * gives "Auf Karte 2 Level 5, Mission 1".
     */
    public String at_campaign_level_mission_tmp(String map_n, String level_n,
                                                String mission_n) {
        return TextFormat.appendTmp("Auf Karte ", map_n, " Level ", level_n,
                ", Mission ", mission_n);
    }

    /**
     * Joins a and b with a bare slash: (3, 5) gives "3/5".
     */
    public CharSequence a_splash_b_btmp(int a, int b) {
        return TextFormat.builderTmp(a, "/", b);
    }

    /**
     * Same text as a_splash_b_btmp, as a String.
     */
    public String a_splash_b_tmp(int a, int b) {
        return a_splash_b_btmp(a, b).toString();
    }

    /**
     * suffix follows progress with nothing in between, so any space or unit separator has to be
     * part of suffix.
     */
    public CharSequence download_progress_btmp(float progress, String suffix) {
        return TextFormat.builderTmp("Heruntergeladen: ", progress, suffix);
    }

    /**
     * Example: ("EU", 120) gives "EU (Ping: 120)".
     */
    public String text_then_ping_tmp(String text, long ping) {
        return TextFormat.appendTmp(text, " (Ping: ", ping, ")");
    }

    /**
     * online_user is printed inside the parentheses, before " Benutzer".
     */
    public String server_full_cant_connect(int online_user) {
        // No space separates "möglich" from "(": 500 gives "Server ist leider voll, keine
        // Serververbindung möglich(500 Benutzer)".
        return TextFormat.appendTmp("Server ist leider voll, keine Serververbindung m\u00f6glich(",
                online_user, " Benutzer)");
    }

    /**
     * Like invalid_token, this converts the builder to a String. For example, code 42 gives
     * "Unbekannter Fehler (Code: 42), bitte später erneut versuchen".
     */
    public String unknown_return_code(int code) {
        return TextFormat.builderTmp("Unbekannter Fehler (Code: ", code,
                "), bitte sp\u00e4ter erneut versuchen").toString();
    }

    public CharSequence loading_btmp(float progress) {
        // Only a space separates the word from the progress value, and no unit or percent sign is
        // added. download_progress_btmp takes a suffix for that purpose instead.
        return TextFormat.builderTmp("Laden ",
                progress);
    }

    /**
     * Map comes before level here, in the same order as the parameters.
     */
    public String drop_at_campaign_level_tmp(String map_name, String level_name) {
        return TextFormat.appendTmp("Ablegen auf Karte ", map_name, " Level ",
                level_name);
    }

    /**
     * level_name is written before map_name, the reverse of the parameter order. For example,
     * ("Wüste", "3") gives "Gewinnstufe 3 auf Karte Wüste".
     */
    public String win_campaign_level_tmp(String map_name, String level_name) {
        return TextFormat.appendTmp("Gewinnstufe ", level_name, " auf Karte ",
                map_name);
    }

    public String a_units_tmp(int a) {
        // Example: 5 gives "5 Einheiten". The count is printed without singular handling, so 1
        // gives "1 Einheiten".
        return TextFormat.appendTmp(a, " Einheiten");
    }

    /**
     * No space before the unit: 12 gives "12s". a_splash_b_seconds_tmp writes "3/5 s" with a
     * space.
     */
    public String a_seconds_tmp(int a) {
        return TextFormat.appendTmp(a, "s");
    }

    /**
     * Example: (3, 5) gives "3/5 Einheiten".
     */
    public String a_splash_b_units_tmp(int a, int b) {
        return TextFormat.appendTmp(a, "/", b, " Einheiten");
    }

    public String a_splash_b_seconds_tmp(int a, int b) {
        // Example: (3, 5) gives "3/5 s". The two numbers are printed as given.
        return TextFormat.appendTmp(a, "/", b, " s");
    }

    /**
     * The percent sign follows b directly: (3, 5) gives "3/5%". a_percent_tmp puts a space before
     * its sign.
     */
    public String a_splash_b_percent_tmp(int a, int b) {
        return TextFormat.appendTmp(a, "/", b, "%");
    }

    public CharSequence level_btmp(int a) {
        // This int version gives "Level 4" for 4. level_tmp below takes the level as a String.
        return TextFormat.builderTmp("Level ", a);
    }

    public String do_to_open_campaign_map_tmp(String map_name) {
        // The argument comes first and the phrase follows it: "Sieg" gives "Sieg zum Öffnen dieser
        // Karte".
        return TextFormat.appendTmp(map_name, " zum \u00d6ffnen dieser Karte");
    }

    public String level_tmp(String v) {
        // Same prefix as level_btmp, but v is a String and the result is a String. For example,
        // "2-3" gives "Level 2-3".
        return TextFormat.appendTmp("Level ", v);
    }

    /**
     * Example: ("3", "Wald") gives "Level 3: Wald".
     */
    public CharSequence level_name_title(String level_number, String level_name) {
        return TextFormat.builderTmp("Level ", level_number, ": ", level_name);
    }

    /**
     * a goes through TextFormat.niceIntegerTmp before " %" is appended, so the number's formatting
     * comes from that helper.
     */
    public String a_percent_tmp(int a) {
        return TextFormat.appendTmp(TextFormat.niceIntegerTmp(a), " %");
    }

    /**
     * The date is converted by DateUtils.getNormalDateFromSqlDate and written after a line break.
     * The caller passes the raw date string.
     */
    public CharSequence feature_reward_desc_with_end_btmp(String date) {
        return TextFormat.builderTmp("Fragmente enden am \n",
                DateUtils.getNormalDateFromSqlDate(date));
    }

    public String quick_sell_items_tmp(int items) {
        // Example: 3 gives "Schnellverkauf 3 Objekte".
        return TextFormat.appendTmp("Schnellverkauf ", items, " Objekte");
    }

    /**
     * Puts spaces around the slash: (3, 10) gives "Fortschritt: 3 / 10". The a_splash_b methods
     * use no spaces.
     */
    public CharSequence progress_btmp(int progress, int max_progress) {
        return TextFormat.builderTmp("Fortschritt: ", progress, " / ",
                max_progress);
    }

    public String conquer_in_tmp(String time_left) {
        // The \n after "Eroberung in" puts time_left on the second line, for example "Eroberung
        // in" above "5M 3S ".
        return TextFormat.appendTmp("Eroberung in\n", time_left);
    }

    public CharSequence conquer_level_btmp(int level) {
        // Example: 2 gives "Eroberungsstufe 2".
        return TextFormat.builderTmp("Eroberungsstufe ", level);
    }

    public CharSequence attack_space_x(String target_name) {
        // The target name follows "Angriff " directly, the same word as the attack field.
        return TextFormat.builderTmp("Angriff ", target_name);
    }

    /**
     * Example: ("Vena", 4) gives "Vena (Level 4)".
     */
    public CharSequence name_with_level_btmp(String name, int level) {
        return TextFormat.builderTmp(name, " (Level ", level, ")");
    }

    public CharSequence upgrade_to_level_btmp(int level) {
        // No space follows "Lv.", so 5 gives "Upgrade auf Lv.5".
        return TextFormat.builderTmp("Upgrade auf Lv.", level);
    }

    public CharSequence require_hero_level_btmp(int level) {
        // Example: 10 gives "Erforderliche Heldenstufe 10".
        return TextFormat.builderTmp("Erforderliche Heldenstufe ", level);
    }

    /**
     * complete chooses which status text follows the name.
     */
    public CharSequence name_complete_status_btmp(String name, boolean complete) {
        // The status text keeps spaces inside the parentheses: ("Wald", true) gives "Wald (
        // Abgeschlossen )" and ("Wald", false) gives "Wald ( Nicht abgeschlossen )".
        return TextFormat.builderTmp(name, complete ? " ( Abgeschlossen )"
                : " ( Nicht abgeschlossen )");
    }

    /**
     * When complete is false, an empty string is appended, so only the name remains.
     */
    public CharSequence name_completed_btmp(String name, boolean complete) {
        return TextFormat.builderTmp(name, complete ? " ( Abgeschlossen )" : "");
    }

    /**
     * Builds an opening-hours text from one open flag per weekday and a list of time ranges, and
     * returns the builder itself rather than a String. array_day is read with the same index as
     * daysOfWeek, so index 0 means Sonntag. A true flag at index 7 or above throws
     * ArrayIndexOutOfBoundsException. array_time must be non-null, and each of its entries is
     * printed as start-end.
     */
    public CharSequence open_at_days_time_ranges_btmp(boolean[] array_day,
                                                      DynamicIndex.TimeRange[] array_time) {
        // all_day stays true when array_day is null or when every flag is set, and in that case no
        // day names are written. Because a null array keeps all_day true, array_day is only
        // dereferenced below when it is non-null.
        boolean all_day = true;
        if (array_day != null) {
            for (boolean is_open : array_day) {
                if (!is_open) {
                    // One closed day is enough to choose the day-list branch, so the scan stops
                    // there. The day-list loop below reads every flag again.
                    all_day = false;
                    break;
                }
            }
        }
        // Every result starts with "Offen ". One branch then adds the list of open days ending in
        // ". Bei ", and the other adds "um ". The time ranges follow in both cases.
        com.badlogic.gdx.utils.StringBuilder builder = TextFormat.builderTmp("Offen ");
        // The day list is written only when at least one day is closed. For example, flags {false,
        // true, false, true, false, false, false} with one range printing as 8 and 10 produce a
        // text ending in "an Montag, Mittwoch. Bei 8-10".
        if (!all_day) {
            builder.append("an ");
            boolean has_day = false;
            for (int i = 0; i < array_day.length; i++) {
                if (array_day[i]) {
                    // With only Montag open, the builder holds "Offen an Montag, " at this point,
                    // and the trim below turns it into "Offen an Montag".
                    builder.append(daysOfWeek[i]).append(", ");
                    has_day = true;
                }
            }
            // This trim needs the guard. If every flag is false, no day name was added, and
            // cutting two characters would remove the end of "an " instead of a trailing ", ".
            if (has_day) {
                builder.setLength(builder.length() - 2); // remove ", "
            }
            // The period follows the last day name directly, giving for example "Offen an Montag.
            // Bei ".
            builder.append(". Bei ");
        } else {
            // When every day is open, only the ranges follow, for example "um 8-10, 14-16".
            builder.append("um ");
        }
        // Ranges are joined with ", ", and nothing follows the last one. An empty array_time
        // leaves the text ending right after "Bei " or "um ".
        for (int i = 0, n = array_time.length; i < n; i++) {
            // Entries are read in array order. A null entry throws NullPointerException when its
            // start field is read.
            DynamicIndex.TimeRange time_range = array_time[i];
            // start and end are joined by a bare hyphen with no spaces, so one range reads like
            // "8-10".
            builder.append(time_range.start).append("-").append(time_range.end);
            // The i < n - 1 test skips the separator after the last range. With two ranges the
            // separator is written once, after the first one.
            if (i < n - 1) {
                builder.append(", ");
            }
        }
        // The builder is returned as is, without toString, so a caller that needs a String
        // converts it.
        return builder;
    }

    public CharSequence open_left(int remain) {
        // Example: 3 gives "Öffen (3 übrig)".
        return TextFormat.builderTmp("\u00d6ffen (", remain, " \u00fcbrig)");
    }

    /**
     * The index is clamped into 0..6, so an out-of-range value still picks a day name instead of
     * throwing. For example, -1 shows Sonntag and 9 shows Samstag.
     */
    public String level_only_open_at_day_of_week_tmp(int i) {
        return TextFormat.appendTmp(
                "Dieser Level ist nur offen f\u00fcr Kampf in ",
                daysOfWeek[MathUtils.clamp(i, 0, daysOfWeek.length - 1)]);
    }

    /**
     * Unlike the method above, this one writes into a new java.lang.StringBuilder and does not
     * clamp. array_day must be non-null, and a true flag at index 7 or above throws. If no flag is
     * true, the text ends right after "in ".
     */
    public String level_only_open_at_days_of_week(boolean[] array_day) {
        StringBuilder builder = new StringBuilder();
        builder.append("Dieser level ist offen f\u00fcr Kampf in ");
        boolean has_day = false;
        // Example: flags with only index 0 and index 6 set give "Dieser level ist offen für Kampf
        // in Sonntag, Samstag" after the trim.
        for (int i = 0, n = array_day.length; i < n; i++) {
            if (array_day[i]) {
                builder.append(daysOfWeek[i]).append(", ");
                has_day = true;
            }
        }
        // The guard keeps the trim from cutting into the fixed sentence when no day name was
        // appended.
        if (has_day) {
            builder.delete(builder.length() - 2, builder.length()); // remove ", "
        }
        // Because this builder is created here, the String it returns comes from this method alone
        // rather than from a TextFormat helper.
        return builder.toString();
    }

    /**
     * The index is used without clamping, so it must be 0..6, with 0 meaning Sonntag. This method
     * calls TextFormat.builder, not the Tmp variant.
     */
    public CharSequence next_once_reward_on_day_of_week(int i) {
        // Example: 5 gives "Nächste einmalige Tagesbelohnung am Freitag".
        return TextFormat.builder("N\u00e4chste einmalige Tagesbelohnung am ",
                daysOfWeek[i]);
    }

    /**
     * past is printed as a count. For example, 3 gives "Diese Belohnung wird erhalten nach 3 Mal
     * erhaltener Belohnung".
     */
    public String daily_reward_future_message_tmp(int past) {
        return TextFormat.appendTmp("Diese Belohnung wird erhalten nach ",
                past, " Mal erhaltener Belohnung");
    }

    public String device_speed_slow_please_choose_other(int device_speed,
                                                        int required_speed) {
        return TextFormat.appendTmp(
                "Ger\u00e4tegeschwindigkeit ist zu niedrig, um auf diesem Spielserver zu spielen. Bitte anderen Spielserver w\u00e4hlen");
    }

    /**
     * Both numbers are printed as given. For example, (250, 150) shows "Der Ping (250)" and
     * "Erforderlicher Ping <= 150".
     */
    public String ping_high_please_choose_other(long ping,
                                                long required_max_ping) {
        return TextFormat.appendTmp("Der Ping (", ping,
                ") ist zu hoch \u2013 ein Spiel auf diesem Spielserver m\u00f6glich (Erforderlicher Ping <= ",
                required_max_ping,
                "). Bitte anderen Spielserver w\u00e4hlen");
    }

    public String like_us_to_receive_tmp(int gems) {
        // Example: 50 gives "Drücke auf Facebook auf Gefällt mir und erhalte 50 Edelsteine". This
        // prompt and the two after it use the "du" form.
        return TextFormat.appendTmp(
                "Dr\u00fccke auf Facebook auf Gef\u00e4llt mir und erhalte ", gems,
                " Edelsteine");
    }

    public String share_us_to_receive_tmp(int gems) {
        // Example: 20 gives "Teile uns auf Facebook und erhalte 20 Edelsteine".
        return TextFormat.appendTmp("Teile uns auf Facebook und erhalte ", gems,
                " Edelsteine");
    }

    public String vote_us_to_receive_tmp(int gems) {
        // Example: 10 gives "Stimme für uns ab und erhalte 10 Edelsteine".
        return TextFormat.appendTmp("Stimme f\u00fcr uns ab und erhalte ", gems,
                " Edelsteine");
    }

    /**
     * The sign chooses the word, and only the magnitude is formatted. For example, -25 gives
     * "Verloren 25", 40 gives "Erhalten 40", and 0 counts as received. Math.abs(Integer.MIN_VALUE)
     * overflows and stays negative, so that single value reaches the formatter as a negative
     * number.
     */
    public CharSequence receive_lost_amout(int amout) {
        return TextFormat.builderWithNiceIntegerTmp(amout >= 0 ? "Erhalten "
                : "Verloren ", Math.abs(amout));
    }

    public String done_farm_island_tmp(String island_title) {
        // Example: "Nordinsel" gives "Patrouille abgeschlossen: Nordinsel". This is the same
        // wording as done_farm followed by a colon and the title.
        return TextFormat.appendTmp("Patrouille abgeschlossen: ", island_title);
    }

    /**
     * Sorts a drop rate, given in percent, into a fixed label. Each bucket includes its lower
     * bound: 80 gives "80-100 %", 79.9 gives "60-80 %", and 2 gives "2-5 %". Any rate of 100 or
     * more gives "100 %".
     */
    public String drop_percent(float droprate) {
        // The tests run from the highest threshold down and the first match returns. Moving the >=
        // 2 test to the top would label 95 as "2-5 %".
        if (droprate >= 100) {
            return "100 %";
        } else if (droprate >= 80) {
            return "80-100 %";
        } else if (droprate >= 60) {
            return "60-80 %";
        } else if (droprate >= 40) {
            return "40-60 %";
        } else if (droprate >= 20) {
            return "20-40 %";
        } else if (droprate >= 10) {
            // 10 exactly gives "10-20 %" and 9.5 falls through to "5-10 %".
            return "10-20 %";
        } else if (droprate >= 5) {
            return "5-10 %";
        } else if (droprate >= 2) {
            // 2 exactly gives "2-5 %" and 1.5 falls through to the next test, which catches it.
            return "2-5 %";
        } else if (droprate > 0) {
            // Rates above 0 and below 2 share one label, so 0.01 and 1.99 both show "0-2 %".
            return "0-2 %";
        } else {
            // Zero, negative rates and NaN end up here. NaN fails every comparison above.
            return "Nie ^^";
        }
    }

    /**
     * The genitive s is attached directly to the name: "Nord" gives "Nords Top".
     */
    public CharSequence region_top(String region_name) {
        return TextFormat.builderTmp(region_name, "s Top");
    }

    public CharSequence on_time_x(String formated_time) {
        // The formatted time follows "Bei " directly, the same word that
        // open_at_days_time_ranges_btmp writes before its ranges.
        return TextFormat.builderTmp("Bei ", formated_time);
    }

    public String do_to_unlock_tmp(String str) {
        // The argument comes first: "Gold" gives "Gold zum Freischalten".
        return TextFormat.appendTmp(str, " zum Freischalten");
    }

    public String do_to_upgrade_tmp(String str) {
        // Example: "Gold" gives "Gold zum Aufrüsten".
        return TextFormat.appendTmp(str, " zum Aufr\u00fcsten");
    }

    public CharSequence reward_each_x_win(int times) {
        // Example: 3 gives "Belohnung nach je 3 Gewinnen".
        return TextFormat.builderTmp("Belohnung nach je ", times,
                " Gewinnen");
    }

    public CharSequence full_reward_after_battles_btmp(int premature_battle,
                                                       int full_reward_battle) {
        // premature_battle is the number shown: 5 gives "Vollständige Belohnung nach 5 Runden".
        return TextFormat.builderTmp("Vollst\u00e4ndige Belohnung nach ",
                premature_battle, " Runden");
    }

    public CharSequence top_players_will_receive_btmp(int threshold) {
        // Example: 10 gives "Beste 10 Spieler werden erhalten:". The colon ends the text for a
        // reward list that follows.
        return TextFormat
                .builderTmp("Beste ", threshold, " Spieler werden erhalten:");
    }

    public CharSequence result_on_date_btmp(String date_time) {
        // date_time is inserted exactly as the caller formats it.
        return TextFormat.builderTmp("Ergebnis am ", date_time);
    }

    /**
     * The name shown comes from CombinationEngine.getCombinationName for the given combination.
     */
    public String result_of_combination_tmp(DynamicIndex.Combination combination) {
        return TextFormat.appendTmp("Ergebnis der Kombination ",
                CombinationEngine.getCombinationName(combination));
    }

    /**
     * The remaining count is printed before the limit: (2, 5) gives "Heutige Angriffschancen:
     * 2/5".
     */
    public CharSequence today_attack_chances(int remain, int limit) {
        return TextFormat.builderTmp("Heutige Angriffschancen: ", remain, "/",
                limit);
    }

    public CharSequence auto_fight_win_percent_btmp(int win_percent) {
        return TextFormat.builderTmp("Auto-Kampf \u2013 Siegprozent ",
                win_percent, " %");
    }

    public CharSequence information(String title) {
        // The title comes first: "Turm" gives "Turm Information".
        return TextFormat.builderTmp(title, " Information");
    }

    public String win_level_to_unlock_tmp(String level_name) {
        // Example: "3" gives "Gewinnstufe 3 zum Freischalten".
        return TextFormat.appendTmp("Gewinnstufe ", level_name, " zum Freischalten");
    }

    public CharSequence receive_gems_from_tapjoy_btmp(int gems) {
        return TextFormat.builderTmp("Erhalte ", gems,
                " Edelsteine von Tapjoy");
    }

    /**
     * A switch on an enum throws NullPointerException when race_type is null. Any enum constant
     * without a case falls through to "Unbekannt".
     */
    public String race_type(RaceType race_type) {
        switch (race_type) {
            case Daily:
                return "T\u00e4glich";
            case Weekly:
                return "W\u00f6chentlich";
            case Monthly:
                return "Monatlich";
        }
        return "Unbekannt";
    }

    /**
     * The numeric code is first resolved through RaceType.getByCode, then labelled by the enum
     * overload.
     */
    public String race_type(int race_type_id) {
        return race_type(RaceType.getByCode(race_type_id));
    }

    public String use_hero_details_tmp(String hero_name) {
        // Example: "Held" gives "Wählt Held als Helden, um dieses Gefecht zu spielen".
        return TextFormat.appendTmp("W\u00e4hlt ", hero_name,
                " als Helden, um dieses Gefecht zu spielen");
    }

    public String use_hero_tmp(String hero_name) {
        return "Verwenden";
    }

    public String generate_units_details_tmp(int quantity) {
        // Example: 10 gives "Generiert mindestens 10 Einheiten". The _details2 variant below adds
        // the current count.
        return TextFormat.appendTmp("Generiert mindestens ", quantity,
                " Einheiten");
    }

    /**
     * The needed count comes first and the current count goes in the parentheses, the reverse of
     * the parameter order. For example, (3, 10) gives "Generiert mindestens 10 Einheiten (jetzt: 3
     * Einheiten)".
     */
    public String generate_units_details2_tmp(int actual_quantity,
                                              int quantity_need) {
        return TextFormat.appendTmp("Generiert mindestens ", quantity_need,
                " Einheiten (jetzt: ", actual_quantity, " Einheiten)");
    }

    public String kill_units_details_tmp(int quantity) {
        // Example: 20 gives "Tötet mindestens 20 Einheiten".
        return TextFormat.appendTmp("T\u00f6tet mindestens ", quantity,
                " Einheiten");
    }

    /**
     * Same ordering as generate_units_details2_tmp: the needed count comes first and
     * actual_quantity goes in the parentheses.
     */
    public String kill_units_details2_tmp(int actual_quantity,
                                          int quantity_need) {
        return TextFormat.appendTmp("T\u00f6tet mindestens ", quantity_need,
                " Einheiten (jetzt: ", actual_quantity, " Einheiten)");
    }

    public String not_generate_details_tmp(int generate) {
        // The single count goes in the parentheses: 2 gives "Keine Einheiten generieren (jetzt: 2
        // Einheiten)".
        return TextFormat.appendTmp("Keine Einheiten generieren (jetzt: ", generate,
                " Einheiten)");
    }

    public String hero_health_remain_details_tmp(int quantity) {
        // Example: 30 gives "Heldengesundheit bleibt 30 % nach Gefechtsende".
        return TextFormat.appendTmp("Heldengesundheit bleibt ", quantity,
                " % nach Gefechtsende");
    }

    /**
     * The needed percentage is printed first and the current one goes in the parentheses. For
     * example, (40, 50) gives "Heldengesundheit bleibt 50 % (jetzt: 40 %) nach Gefechtsende".
     */
    public String hero_health_remain_details2_tmp(int actual_quantity,
                                                  int quantity_need) {
        return TextFormat.appendTmp("Heldengesundheit bleibt ", quantity_need,
                " % (jetzt: ", actual_quantity, " %) nach Gefechtsende");
    }

    public String end_battle_after_details_tmp(int time) {
        // Example: 60 gives "Beendet dieses Gefecht nach 60 Sekunden".
        return TextFormat.appendTmp("Beendet dieses Gefecht nach ", time,
                " Sekunden");
    }

    /**
     * time_need comes first and actual_time goes in the parentheses, both in seconds.
     */
    public String end_battle_after_details2_tmp(int actual_time,
                                                int time_need) {
        return TextFormat.appendTmp("Beendet dieses Gefecht nach ", time_need,
                " Sekunden (jetzt: ", actual_time, " Sekunden)");
    }

    public String end_battle_before_details_tmp(int time) {
        // Example: 90 gives "Beendet dieses Gefecht vor 90 Sekunden". Only the preposition differs
        // from end_battle_after_details_tmp.
        return TextFormat.appendTmp("Beendet dieses Gefecht vor ", time,
                " Sekunden");
    }

    /**
     * Same ordering as end_battle_after_details2_tmp: the limit first, the current time in the
     * parentheses.
     */
    public String end_battle_before_details2_tmp(int actual_time,
                                                 int time_need) {
        return TextFormat.appendTmp("Beendet dieses Gefecht vor ", time_need,
                " Sekunden (jetzt: ", actual_time, " Sekunden)");
    }

    public String win_campaign_level_to_betting_tmp(String map_name) {
        // Example: "Wald" gives "Siege in Kampagnenlevel Wald, um Edelsteine zu wetten".
        return TextFormat.appendTmp(
                "Siege in Kampagnenlevel ",
                map_name,
                ", um Edelsteine zu wetten");
    }

    public String win_campaign_level_to_join_online_tmp(String map_name) {
        // Example: "Wald" gives "Kampagnenlevel-Sieg Wald, um Kampfarena beizutreten".
        return TextFormat.appendTmp(
                "Kampagnenlevel-Sieg ",
                map_name,
                ", um Kampfarena beizutreten");
    }

    public final String win_campaign_level_to_open(String map_name, String level_name) {
        // This uses TextFormat.append rather than appendTmp, and "level" is lower case: ("2", "5")
        // gives "Gewinne die Kampagne 2 - level 5 zum Freischalten."
        return TextFormat.append("Gewinne die Kampagne ", map_name, " - level ", level_name,
                " zum Freischalten.");
    }

    public CharSequence win_level_to_unlock(String world_name) {
        // Example: "Wald" gives "Kampagnenstufen-Gewinn Wald zum Freischalten nötig".
        return TextFormat.builderTmp("Kampagnenstufen-Gewinn ", world_name,
                " zum Freischalten n\u00f6tig");
    }

    public String new_data_description(String data_names) {
        // data_names is inserted as given, so the caller joins several names itself: "Helden,
        // Karten" gives "Dieses Spiel hat neue Daten über: Helden, Karten. Aktualisieren?".
        return TextFormat.appendTmp("Dieses Spiel hat neue Daten \u00fcber: ", data_names,
                ". Aktualisieren?");
    }

    public String controller_connected(String controller_name) {
        // controller_connected and controller_disconnected share the "Controller " prefix and
        // differ only in the final word.
        return TextFormat.appendTmp("Controller ", controller_name, " verbunden");
    }

    public String controller_disconnected(String controller_name) {
        return TextFormat.appendTmp("Controller ", controller_name, " getrennt");
    }

    public String requested_but_server_return_error_tmp(int error_code) {
        // The code follows the text after a space with no punctuation: 7 gives "Angefordert, aber
        // Server-Antwortfehler 7".
        return TextFormat.appendTmp("Angefordert, aber Server-Antwortfehler ", error_code);
    }

    /**
     * Both values are embedded unchanged inside parentheses, and the builder is converted to a
     * String.
     */
    public String remember_username_and_password_btmp(String user_name, String password) {
        return TextFormat.builderTmp("Bitte merken: Benutzername (", user_name,
                ") und Passwort (", password,
                ") f\u00fcr sp\u00e4tere Anmeldung auf anderen Ger\u00e4ten").toString();
    }

    /**
     * Only the user name is embedded. The password is mentioned only as a word.
     */
    public String remember_username_btmp(String user_name) {
        return TextFormat.builderTmp("Bitte merken: Benutzername (", user_name,
                ") und Passwort f\u00fcr sp\u00e4tere Anmeldung auf anderen Ger\u00e4ten").toString();
    }

    /**
     * amount goes through TextFormat.niceIntegerTmp before " Türme" is appended.
     */
    public String receive_ad_point(int amount) {
        return TextFormat.appendTmp("Erhalten ", TextFormat.niceIntegerTmp(amount), " T\u00fcrme");
    }

    public CharSequence pause_level(String level) {
        // Example: "3" gives "Pause - Level 3".
        return TextFormat.builderTmp("Pause - Level ", level);
    }

    /**
     * is_gem chooses Edelsteine, otherwise Gold.
     */
    public CharSequence pay_with_mobile_card(boolean is_gem) {
        return TextFormat.builderTmp("Bezahlen ", is_gem ? "Edelsteine" : "Gold",
                " mit Mobile-Card");
    }

    /**
     * Lists only the currencies where the held amount is below the needed amount. Each one is
     * written as the shortfall, then its name, then a trailing space. For example, needing 500
     * gold while holding 320, and needing 10 gems while holding 40, gives "Fehlt 180 Gold ". If
     * nothing is short, the result is just "Fehlt ". The order is always gold, gems, tickets, ad
     * points. The parameter named tickets is the held ticket count.
     */
    public String missing_gold_gems_tickets_ad_point(int gold_need,
                                                     int gems_need, int tickets_need, int ad_point_need, int gold_have,
                                                     int gems_have, int tickets, int ad_point_have) {
        // Java evaluates + and - left to right, so need - have is computed as an int before it is
        // joined to the text. Reordering the operands would concatenate the two numbers instead of
        // subtracting them.
        return TextFormat.appendTmp("Fehlt ", gold_have < gold_need ? gold_need
                - gold_have + " Gold " : "", gems_have < gems_need ? gems_need
                - gems_have + " Edelsteine " : "", tickets < tickets_need ? tickets_need
                - tickets + " Fangz\u00e4hne " : "", ad_point_have < ad_point_need ?
                ad_point_need - ad_point_have + " T\u00fcrme " : "");
    }

    /**
     * remain is printed as given, between the fixed words.
     */
    public CharSequence remain_reward_after_x_roberies_btmp(int remain) {
        return TextFormat.builderTmp("Verbleibende Belohnung nach ", remain,
                " Raub\u00fcberf\u00e4llen");
    }

    public CharSequence you_have_x_times_to_rob_btmp(int remain) {
        // Example: 4 gives "Es bleiben 4 Herausforderungen".
        return TextFormat.builderTmp("Es bleiben ", remain, " Herausforderungen");
    }

    public CharSequence you_will_have_x_times_to_rob_btmp(int remain) {
        // Example: 3 gives "Es bleiben 3 Mal(e), um andere Spieler herauszufordern".
        return TextFormat.builderTmp("Es bleiben ", remain, " Mal(e), um andere Spieler herauszufordern");
    }

    public CharSequence return_gems_btmp(int gems) {
        // Example: 20 gives "Rückgabe von 20 Edelsteinen".
        return TextFormat.builderTmp("R\u00fcckgabe von ", gems, " Edelsteinen");
    }

    public CharSequence attacked_by_btmp(String player) {
        // attacked_by_btmp and attacked_by_space_x build the same text, "Angegriffen von "
        // followed by the player.
        return TextFormat.builderTmp("Angegriffen von ", player);
    }

    public CharSequence attacked_by_space_x(String player) {
        return TextFormat.builderTmp("Angegriffen von ", player);
    }

    public CharSequence robbed_by_btmp(String player) {
        // The prefix matches the robbed_by_space field, so this and field concatenation show the
        // same wording.
        return TextFormat.builderTmp("Ausgeraubt von ", player);
    }

    public CharSequence suggestions_to_win_level_btmp(String level) {
        // Example: "3" gives "Vorschlag zum Levelsieg 3".
        return TextFormat.builderTmp("Vorschlag zum Levelsieg ", level);
    }

    /**
     * month_index is 0-based and unchecked: 0 gives Januar and 11 gives Dezember. Any value
     * outside 0..11 throws ArrayIndexOutOfBoundsException. received is printed as given.
     */
    public CharSequence daily_rewards_title_btmp(int month_index, int received) {
        return TextFormat.builderTmp(monthsOfYear[month_index],
                " Belohnungen\nIhr habt diesen Monat ", received,
                " Belohnungen erhalten");
    }

    public String guild_kick_comfirmation(String player_name) {
        // This and the guild methods below use TextFormat.append rather than appendTmp. The name
        // sits between the fixed words: "X" gives "Wollt Ihr X rauswerfen?".
        return TextFormat.append("Wollt Ihr ", player_name, " rauswerfen?");
    }

    public String guild_promo_comfirmation(String player_name) {
        // The player name sits between "Wollt Ihr " and " zum Anfuehrer befoerdern?".
        return TextFormat.append("Wollt Ihr ", player_name, " zum Anfuehrer befoerdern?");
    }

    public String guild_boss_level(int level) {
        // Example: 3 gives "Stufe: 3".
        return TextFormat.append("Stufe: ", level);
    }

    public String party_must_have_num_hero_to_fight(int num_heros) {
        // Example: 4 gives "Die Gruppe muss mindestens 4 Helden zum Kaempfen haben".
        return TextFormat.append("Die Gruppe muss mindestens ", num_heros, " Helden zum Kaempfen haben");
    }

    public String heroes_package_num_heroes_selected(int num_hero_selected) {
        // The count comes first: 2 gives "2 Helden ausgewaehlt.".
        return TextFormat.append(num_hero_selected, " Helden ausgewaehlt.");
    }

    public String please_select_num_heroes(int num_hero_to_choose) {
        // Example: 3 gives "Bitte 3 Helden auswaehlen".
        return TextFormat.append("Bitte ", num_hero_to_choose, " Helden auswaehlen");
    }

    public String you_can_use_num_times_cosmetic(int remain_times) {
        // Example: 2 gives "Ihr koennt 2 Mal verwenden".
        return TextFormat.append("Ihr koennt ", remain_times, " Mal verwenden");
    }

    public String cosmetic_out_of_use(String non_use_cosmetic_name) {
        // The name is wrapped in single quotes: "Krone" gives "Kosmetik 'Krone' hat keine
        // Verwendungen mehr".
        return TextFormat.appendTmp("Kosmetik '", non_use_cosmetic_name, "' hat keine Verwendungen mehr");
    }

    /**
     * Turns an internal stat key from the constructor's table into its German label. A key that is
     * not in the map returns null from HashMap.get, not the key itself, so callers must handle
     * null.
     */
    public String stats_name(String name) {
        return statsNameMap != null ? statsNameMap.get(name) : name;
    }

    // levels start at 1 and are clamped to the known border colours
    public String hero_border_level(int level) {
        // Worked values: levels 0 and 1 give Weiß, 3 gives Blau, and 6 or anything higher gives
        // Rot. After clamping, the index always falls within 0..5 of the six-entry array.
        return hereBorderLevels[MathUtils.clamp(level, 1, hereBorderLevels.length) - 1];
    }

    public CharSequence boost_percent(int percent) {
        // The percent sign is passed as a char and follows the number with no space: 20 gives
        // "Boost 20%", unlike the " %" in auto_fight_win_percent_btmp.
        return TextFormat.builderTmp("Boost ", percent, '%');
    }

    public CharSequence can_do_max_quest_btmp(int max_quest) {
        // Example: 3 gives "Man kann nur 3 Aufgaben gleichzeitig erledigen".
        return TextFormat.builderTmp("Man kann nur ", max_quest, " Aufgaben gleichzeitig erledigen");
    }

    public CharSequence final_betting_btmp(int betting) {
        // Example: 50 gives "Letzte Wette: 50".
        return TextFormat.builderTmp("Letzte Wette: ", betting);
    }

    public CharSequence friend_reach_level_btmp(String level) {
        // level is a String, so it is inserted without number formatting.
        return TextFormat.builderTmp("Freunde erreichen Stufe ", level);
    }

    public CharSequence or_buy_btmp(int price) {
        // Only the number follows "Oder kaufe ", with no currency word, so the caller shows the
        // currency some other way.
        return TextFormat.builderTmp("Oder kaufe ", price);
    }

    public CharSequence upgrade_conquer_to_receive_more_gold(int percent) {
        // Example: 25 gives "Verbessere Eroberung und erhalte 25 % Gold im Vergleich zu jetzt".
        return TextFormat.builderTmp("Verbessere Eroberung und erhalte ", percent,
                " % Gold im Vergleich zu jetzt");
    }

    /**
     * Example: 3 gives "Missions (3)".
     */
    public CharSequence view_mission_btmp(int missions) {
        return TextFormat.builderTmp("Missions (", missions, ")");
    }
}
