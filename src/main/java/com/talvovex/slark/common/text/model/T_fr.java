/*
 * Supplies the French text for the game's interface. Most of it is public final String fields that
 * callers read directly. The rest are methods that place runtime values into French sentences,
 * mostly by handing the pieces in order to TextFormat's append and builder helpers. Three private
 * arrays (weekdays, months and border colour names) are indexed by several methods. Some of those
 * methods clamp the index with MathUtils.clamp and others need it already in range. A HashMap
 * filled once in the constructor backs stats_name, and no method shown here writes any field after
 * construction.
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
 * Every member is an instance member, so a caller needs an instance of this class to read a field
 * or call a method. Two methods are overloads named race_type: one takes a RaceType and one takes
 * an int code that is mapped to a RaceType before the switch runs.
 */
public class T_fr {

    // ====================================================================================
    // GENERAL
    // ====================================================================================

    public T_fr() {
        // statsNameMap is declared further down, but Java runs field initializers before the
        // constructor body whatever their textual order. These puts therefore see a created map.
        // Keys are exact lowercase stat keys and stats_name matches them exactly. Putting a key a
        // second time would replace the earlier label rather than add another.
        statsNameMap.put("hero_mana", "Mana");
        statsNameMap.put("hero_mana_regen_speed", "Régén. Mana");
        statsNameMap.put("hero_health", "Santé");
        statsNameMap.put("hero_armor", "Armure");
        statsNameMap.put("hero_speed", "Vitesse");
        statsNameMap.put("hero_reflect_damage_ratio", "Taux de dégâts réfléchis");

        // Skill keys get their own entries even where the label equals a hero label. For example
        // "skill_speed" and "hero_speed" both map to "Vitesse". Changing one entry leaves the
        // other unchanged.
        statsNameMap.put("skill_attack_speed", "Vitesse d'attaque");
        statsNameMap.put("skill_mana_cost", "Coût en mana");
        statsNameMap.put("skill_damage", "Dégâts");
        statsNameMap.put("skill_critical_chance", "Taux de crit.");
        statsNameMap.put("skill_speed", "Vitesse");
        statsNameMap.put("skill_life_time", "Durée de vie");
        statsNameMap.put("skill_life_steal_ratio", "Taux de vol de vie");

        // The food and unit labels use abbreviated French such as "nour." and "att.". stats_name
        // returns them exactly as stored here, with no expansion or trimming.
        statsNameMap.put("food", "Nourriture");
        statsNameMap.put("food_regen_speed", "Régén. nour.");
        statsNameMap.put("unit_food_cost", "Coût en nour.");
        statsNameMap.put("unit_health", "Santé unité");
        statsNameMap.put("unit_armor", "Armure unité");
        statsNameMap.put("unit_speed", "Vitesse unité");
        statsNameMap.put("unit_range", "Portée unité");
        statsNameMap.put("unit_damage", "Dégâts unité");
        statsNameMap.put("unit_critical_chance", "C. crit. unité");
        statsNameMap.put("unit_attack_delay", "Délai att. unité");
        statsNameMap.put("unit_attack_speed", "Vit. att. unité");
    }

    /**
     * The reference is final but the HashMap itself is mutable. Only the constructor adds entries
     * in this class, and nothing removes any. A lookup of a key not added here gets null from
     * HashMap.get.
     */
    private final HashMap<String, String> statsNameMap = new HashMap<String, String>();

    /**
     * Index 0 is Dimanche and index 6 is Samedi, a Sunday-first order.
     * level_only_open_at_day_of_week_tmp clamps its index into 0..6.
     * level_only_open_at_days_of_week and open_at_days_time_ranges_btmp use the positions of a
     * boolean array as indexes. next_once_reward_on_day_of_week indexes with no check.
     */
    private final String[] daysOfWeek = new String[] {
        "Dimanche", "Lundi", "Mardi", "Mercredi", "Jeudi", "Vendredi", "Samedi",
    };

    /**
     * Indexes run from 0 for Janvier to 11 for Décembre. daily_rewards_title_btmp indexes this
     * array without a check, so a 1-based month of 12 would throw ArrayIndexOutOfBoundsException.
     */
    private final String[] monthsOfYear = new String[] {
        "Janvier", "Février", "Mars", "Avril", "Mai", "Juin", "Juillet", "Août", "Septembre", "Octobre", "Novembre", "Décembre",
    };

    /**
     * There are six colour names, and hero_border_level maps border level 1 to Blanc and level 6
     * to Rouge.
     */
    private final String[] hereBorderLevels = new String[] {
        "Blanc", "Vert", "Bleu", "Violet", "Jaune", "Rouge",
    };

    /**
     * The level is 1-based. It is clamped to 1..6 and then shifted to a 0-based index, so
     * out-of-range input never throws. Level 3 gives index 2, "Bleu". Level 0 or a negative level
     * clamps to 1, "Blanc". Level 9 clamps to 6, "Rouge".
     */
    public String hero_border_level(int level) {
        return hereBorderLevels[MathUtils.clamp(level, 1, hereBorderLevels.length) - 1];
    }

    // ====================================================================================
    // TUTORIAL
    // ====================================================================================

    public final String tut_inBattleLevel1_1 = "Bienvenue dans le monde des héros ! Je m'appelle Vena. Je vais vous aider à devenir le plus fort des héros !";

    /**
     * This is a separate constant that repeats the whole text of tut_inBattleLevel1_1 and then
     * adds sentences about controls. Editing the shorter field does not change this one, so both
     * must be changed together to stay consistent.
     */
    public final String tut_inBattleLevel1_1_controller = "Bienvenue dans le monde des héros ! Je m'appelle Vena. Je vais vous aider à devenir le plus fort des héros ! Je vais vous expliquer comment contrôler votre héros en combat. Vous pouvez accéder à ces explications dans le menu pause.";

    /**
     * These tutorial lines are independent sentences, each a full message. A field is read by
     * name, so renaming or removing one breaks every reader outside this class that uses that
     * name.
     */
    public final String tut_inBattleLevel1_2 = "Touchez et faites glisser ce bouton pour déplacer votre héros vers la gauche ou vers la droite. Vous pouvez aussi le déplacer en touchant l'écran.";
    public final String tut_inBattleLevel1_3 = "Touchez ici pour utiliser une capacité. Chaque capacité coûte du mana, et a un temps de rechargement";
    public final String tut_inBattleLevel1_4 = "Touchez ici pour générer vos unités. Elles coûtent de la nourriture, et ont aussi un temps de rechargement.";
    public final String tut_inBattleLevel1_5 = "Touchez pour invoquer les heros de soutien !";
    public final String tut_upgradeThenGoCampaign_1 = "Ce bouton permet d'améliorer les capacités de votre héros. Essayez.";
    public final String tut_upgradeThenGoCampaign_2 = "Ceci est une capacité de votre héros. Sélectionnez-la, et améliorez-la pour la rendre plus puissante.";
    public final String tut_upgradeThenGoCampaign_3 = "Pour que votre héros soit plus puissant que les autres, n'oubliez pas de l'améliorer !";
    public final String tut_upgradeThenGoCampaign_4 = "C'est par ici pour commencer votre aventure !";

    public final String tut_startLevel2_1 = "Touchez ce bouton pour voir les missions de ce niveau.";
    public final String tut_startLevel2_2 = "Voilà votre mission. Complétez tous les objectifs pour obtenir une récompense.";
    public final String tut_startLevel2_3 = "Sélectionnez cette icône pour voir cet objectif plus en détail.";
    public final String tut_startLevel2_4 = "Essayez de remplir toutes les missions pour obtenir plus d'or et des objets rares.";

    public final String tut_inBattleLevel2_1 = "Touchez ce bouton pour mettre le jeu en pause et revoir les missions de ce niveau.";

    public final String tut_in_battleLevel2_1_controller_remote = "Touchez \u00ab\u00a0Retour\u00a0\u00bb pour mettre le jeu en pause et revoir les missions de ce niveau.";

    public final String tut_pauseBattleLevel2_1 = "Touchez ce bouton pour afficher ces objectifs en jeu, pour pouvoir facilement vous en souvenir.";

    public final String tut_unitManage_1 = "Sélectionnez cette icône pour plus de détails.";
    public final String tut_unitManage_2 = "Touchez ce bouton pour améliorer votre unité.";
    public final String tut_unitManage_3 = "Touchez ce bouton pour ajouter ou retirer cette unité à vos troupes.";

    public final String tut_combine_1 = "Collectionnez tous les composants de cette combinaison pour créer un nouvel objet plus puissant.";
    public final String tut_combine_2 = "Des composants sont requis pour pouvoir être combinés.";
    public final String tut_combine_3 = "Lorsque vous avez tous les composants requis, touchez ce bouton pour les combiner.";

    public final String tut_conquer_1 = "Voici une quête. Choisissez-en plusieurs à remplir pour obtenir des récompenses.";
    /**
     * This single string holds three sentences. Wrapping, if any, is left to whatever displays it.
     */
    public final String tut_conquer_2 = "Touchez ce bouton pour commencer à remplir la quête. Il faut du temps pour remplir chaque quête. Souvenez-vous de revenir ici pour récupérer votre récompense.";
    public final String tut_conquerClaim_1 = "Touchez ce bouton pour récupérer votre récompense.";

    public final String tut_battleArena_1 = "Touchez ce bouton pour trouver un adversaire. Vous améliorerez votre classement en gagnant.";

    public final String tut_autoFight_1 = "Quand toutes les missions d'un niveau sont remplies, le combat automatique est disponible.";
    public final String tut_autoFight_2 = "Le combat automatique est un moyen facile de gagner plus d'or et de composants.";

    public final String tut_remindConquer_1 = "Pendant que vous et votre héros vous reposez, vous pouvez remplir des quêtes. Touchez ce bouton pour les voir. ";
    public final String tut_remindAcademy_1 = "Votre vieil équipement est inutile et vous sort par les yeux ? Ici, vous pouvez combiner de vieux équipements pour en faire un plus puissant !";

    public final String tut_howToGet_1 = "Touchez ce bouton pour voir comment ça marche.";

    public final String tut_helpBattleArena_1 = "C'est ici que vous pouvez améliorer votre classement.";
    public final String tut_helpBattleArena_2 = "Ici, vous pouvez défier d'autres joueurs pour gagner des gemmes.";
    public final String tut_helpBattleArena_3 = "Ici, vous pouvez tuer un boss aux côtés d'autres joueurs. Passez par ici régulièrement pour plus d'informations !";

    /**
     * The embedded \n forces a line break after the first sentence, so a displayed label shows two
     * lines whatever its width.
     */
    public final String tut_inTowerBattle_1 = "Préparez-vous pour un nouveau genre de combat !\nOubliez les héros ennemis. L'adversaire désormais, est une tour !";
    public final String tut_inTowerBattle_2 = "Détruisez cette tour pour gagner. Mais attention, le héros adverse peut vous abattre avant que vous n'y arriviez.";
    public final String tut_inTowerBattle_3 = "Et faites attention au chrono. Vous échouerez si le temps est écoulé. Que le combat commence !";

    public final String tut_startChallengeLevel2_1 = "Les niveaux de défi vous offrent des pièces du héros que vous aidez.";

    // ====================================================================================
    // BUTTONS
    // ====================================================================================

    public final String ok = "OK";
    /**
     * Button labels are short single words or phrases. Fields ending in _colon carry their own "
     * :" or ":", so callers should not add another.
     */
    public final String cancel = "Annuler";
    public final String units = "Unités";
    public final String support = "Soutien";
    public final String units_and_enter_support = "Unités et\nSoutien";
    public final String armies = "Armées";
    public final String equipments = "Équipements";
    public final String inventory = "Inventaire";
    public final String units_colon = "Unités :";
    public final String equipments_colon = "Équipements :";
    public final String drop_colon = "Reçu :";
    public final String win_colon = "Gagné :";
    public final String next = "Suivant";
    public final String rewind = "Relancer";
    public final String quit = "Quitter";
    public final String back = "Retour";
    public final String resume = "Reprendre";
    public final String buy = "Acheter";
    public final String choose = "Choisir";
    public final String sell = "Vendre";
    /**
     * sell_space equals sell plus a trailing space, so text that follows can be joined directly,
     * for example "Vendre " followed by an item name.
     */
    public final String sell_space = "Vendre ";
    public final String go = "Go";
    public final String current = "En cours";
    public final String select = "Sélectionner";
    public final String level = "Niveau";
    public final String equip = "Équiper";
    public final String unequip = "Déséquiper";
    public final String view_details = "Voir détails";
    public final String view_opponent = "Voir adversaire";
    public final String combine = "Combiner";
    public final String match_making = "Matchmaking";
    public final String free_battle = "Combat libre";
    public final String server_boss = "Boss de serveur";
    public final String daily = "Quotidien";
    public final String weekly = "Hebdomadaire";
    public final String monthly = "Mensuel";
    public final String refresh = "Actualiser";
    public final String history = "Historique";
    /**
     * after_space and in_space (further down) hold the same text, "Dans ", each with a trailing
     * space for a following duration. They are separate constants, so changing one does not change
     * the other.
     */
    public final String after_space = "Dans ";
    public final String time = "Temps";
    public final String defense = "Défense";
    public final String invite = "Inviter";
    public final String more = "Plus";
    public final String news = "Actualités";
    public final String previous = "Précédent";
    public final String reward = "Récompense";
    public final String reward_colon = "Récompense :";
    public final String reward_colon_space = "Récompense : ";
    public final String locked = "Verrouillé";
    public final String error = "Erreur";

    /**
     * These stat labels are separate from the statsNameMap entries. Some match, such as damage and
     * "skill_damage" both "Dégâts", but critical is "Taux c. crit." while "skill_critical_chance"
     * maps to "Taux de crit.". Editing one source does not change the other.
     */
    public final String damage = "Dégâts";
    public final String health = "Santé";
    public final String armor = "Armure";
    public final String armor_plus = "Armure+";
    public final String speed = "Vitesse";
    public final String mana = "Mana";
    public final String critical = "Taux c. crit.";
    public final String mana_cost = "Coût mana";
    public final String food_cost = "Coût nour.";
    public final String reflect = "Taux dégâts réfl.";
    public final String range = "Portée";

    public final String generate = "Générer";
    public final String avaiable = "Disponible";
    public final String none = "Aucun";
    public final String nothing = "Rien";
    public final String mission_colon = "Mission :";
    public final String objectives_colon = "Objectifs :";
    public final String continue_ = "Continuer";
    public final String details = "Détails";
    public final String play_again = "Rejouer";
    public final String suggest = "Suggestion";
    public final String farm = "Patrouille";
    public final String claim = "Récupérer";
    public final String complete_now = "Terminer";
    public final String sell_hero = "Vendre héros";
    public final String sell_equip = "Vendre équip.";
    public final String sell_unit = "Vendre unité";
    /**
     * The betting fields form a group: deal and betting_colon label the stake, and ready and
     * waiting mark each player's state.
     */
    public final String deal = "Mise";
    public final String betting_colon = "Mises :";
    public final String ready = "Prêt";
    public final String waiting = "En attente";
    public final String sort_by_colon = "Trier par :";
    public final String update = "Mise à jour";
    public final String log_in = "Connexion";
    public final String log_out = "Déconnexion";
    public final String register = "S'enregistrer";
    public final String user_name_colon = "Identifiant :";
    public final String password_colon = "Mot de passe :";
    public final String retype_password_colon = "Retapez mot de passe\u00a0:";
    public final String user_name = "Identifiant";
    public final String password = "Mot de passe";
    public final String retype_password = "Retapez mot de passe";
    public final String mismatch_password = "Mots de passe différents";
    public final String update_application = "Application mise à jour";
    public final String race_history = "Historique course";
    public final String rank = "Rang";
    public final String player = "Joueur";
    public final String race_reward = "Récompense course";
    /**
     * start_time_colon carries a trailing space after its colon, so a value can be appended
     * directly.
     */
    public final String start_time_colon = "Début : ";
    public final String space_race = " Course";
    /**
     * new_UP and max_UP are uppercase forms, and new_low further down is the lowercase "nouv.".
     */
    public final String new_UP = "NOUV.";
    public final String connecting = "Connexion...";
    public final String server_full = "Serveur plein !";
    public final String connect = "Connexion";
    public final String heroes = "Héros";
    public final String comboes = "Promotion";
    public final String send = "Envoyer";
    public final String max_UP = "MAX";
    public final String confirm_lost = "Confirmer perte";
    public final String log_in_successful = "Connexion réussie";
    public final String sign_in_successful = "Enregistrement réussi";
    public final String log_out_success = "Déconnexion réussie";

    public final String more_details = "Plus de détails";
    /**
     * The not_ and only_/just_ labels here are the short forms. Their longer explanations are kept
     * in the fields ending in _details further down.
     */
    public final String not_consume = "Pas de consom.";
    public final String not_carry = "Pas d'équip.";
    public final String not_generate = "Pas d'unit.";
    public final String only_normal_attack = "Normal";
    public final String just_win = "Gagner";
    public final String lose = "Perdre";

    public final String like = "Aimer";
    public final String share = "Partager";
    public final String vote = "Voter";

    public final String purchase_failed = "Échec de l'achat";
    public final String purchase_success = "Achat reussi";
    /**
     * The four unit suffixes each end with a space so they can be chained after numbers. For
     * example, 2 followed by day_space and then 5 followed by hour_space reads "2j 5h ", keeping a
     * trailing space.
     */
    public final String day_space = "j ";
    public final String hour_space = "h ";
    public final String minute_space = "m ";
    public final String second_space = "s ";
    public final String critical_space = "Crit. ";
    public final String no = "Non";
    public final String yes = "Oui";
    public final String banned = "Banni";
    public final String same_user_in_server = "Même utilisateur";
    /**
     * The three please_wait fields differ only in their ending: a trailing space, a line break, or
     * "...". This lets a caller choose whether appended text sits on the same line, on the next
     * line, or not at all.
     */
    public final String please_wait_space = "Veuillez patienter ";
    public final String please_wait_enter = "Veuillez patienter\n";
    public final String please_wait_dot = "Veuillez patienter...";
    public final String auto_fight = "Combat auto";
    public final String finish_now = "Terminer maintenant";
    public final String next_arrow = "Suivant >>";
    public final String skip_arrow = "Passer >>";
    public final String complete = "Terminer";
    public final String online = "En ligne";
    public final String conquer = "Remplir";
    public final String gift_code = "Code cadeau";
    /**
     * available_after_enter ends with \n, so a value appended after it starts on a new line below
     * "Disponible dans".
     */
    public final String available_after_enter = "Disponible dans\n";
    public final String enter = "Entrer";
    public final String offer_wall = "Mur d'offre";
    public final String check = "Parcourir";
    public final String video = "Vidéo";
    public final String watch = "Regarder";
    public final String facebook = "Facebook";
    public final String talvovex = "Studio";
    public final String upgrade = "Améliorer";
    public final String upgrade_space = "Améliorer ";

    public final String update_data = "Mise à jour données";
    public final String loading_dot = "Chargement...";
    public final String force_load = "Forcer le chargement";
    public final String new_low = "nouv.";

    public final String card_pin = "Code carte";
    public final String card_serial = "N° série carte";
    public final String carrier_colon = "Détenteur :";
    public final String card_pin_colon = "Code :";
    public final String card_serial_colon = "N° série :";
    public final String card_charge = "Recharge";
    public final String card_charge_success = "Recharge réussie";
    public final String card_charge_failed = "Échec recharge";
    public final String your_opponent = "Votre adversaire";
    public final String reinvite = "Réinviter";
    public final String retry = "Réessayer";
    public final String gift = "Cadeau";
    public final String gold = "Or";
    public final String gems = "Gemmes";
    public final String free_gems = "Gem. Gratuites";
    public final String punish = "Sanctionner";
    public final String gems_crafting = "Création de gemmes";
    public final String craft = "Créer";
    /**
     * Fields named with a leading space_ begin with a space so they can follow a value directly,
     * for example a number followed by space_to_get reads "5 pour avoir". Fields named with a
     * trailing _space end with one.
     */
    public final String space_to_get = " pour avoir";
    public final String receive_space = "Recevez: ";
    public final String time_colon_space = "Temps: ";
    public final String space_to_craft_more = " pour en créer plus";
    public final String close = "Fermer";
    public final String drop = "Reçu";
    public final String claim_enter_reward = "Récupérer\nRécompense";
    public final String skip = "Passer";
    public final String info = "Information";

    public final String start_after_space = "Suivant ";
    public final String dead = "Mort";

    public final String reward_enter_received = "Récompence\nReçue";
    public final String no_enter_reward = "Pas de\nRécompense";
    public final String from = "De";
    public final String to = "Pour";
    /**
     * total_colon_space_space ends with two spaces after the colon, while only_space_space ends
     * with one. A value appended to either sits after exactly those characters.
     */
    public final String total_colon_space_space = "Total :  ";
    public final String only_space_space = "Seulement ";
    public final String rewards = "Récompenses";
    public final String capture_screen = "Capture d'écran";
    public final String current_pass_stone_colon_space = "Dernière étape franchie : ";
    public final String server_boss_reward = "Récompense boss de serveur";
    public final String unavailable = "Indisponible";
    /**
     * These location fragments start and end with a space so that they sit between two values,
     * such as a player name before and an island name after, giving "X est sur l'île Y".
     */
    public final String space_is_at_island_space = " est sur l'île ";
    public final String rob = "Défi";
    public final String reward_each_win = "Récompense à chaque victoire";
    public final String choose_farm_durtion = "Choisir durée patrouille";
    public final String start_farm = "Commencer";
    /**
     * win_percent_enter and battle_duration_enter end with \n, so the value appended after them is
     * shown on the line below its label.
     */
    public final String win_percent_enter = "Pourcentage victoire\n";
    public final String battle_duration_enter = "Durée du round\n";
    public final String tap_to_choose_hero = "Choisir héros";
    public final String space_is_farming = " patrouille";
    public final String full_reward = "Récompense complète";
    public final String space_upgraded = " amélioré";
    public final String done_farm = "Patrouille terminée";
    public final String rob_players_on = "Défier les autres joueurs ";
    public final String search = "Chercher";
    public final String can_rob = "Peut recevoir";
    public final String percent_win = "% Victoire";
    public final String robbed = "Gagner";
    public final String defeat = "Perdre";
    public final String space_history = " - Historique";
    public final String empty = "Vide";
    public final String no_more_challenge = "Plus de défis";
    public final String farm2 = "Patrouille";
    public final String robbing = "Défie";
    public final String start_farm2 = "Commencer patrouille";
    public final String you = "Vous";
    public final String vs = "VS";
    public final String attacked_by_space = "Attaqué par ";
    public final String robbed_by_space = "Pillé par ";
    public final String you_will_have = "Vous aurez";
    public final String not_logged_in = "non connecté";
    public final String tickets_crafting = "Création de crocs";
    public final String productivity = "Productivité";
    public final String invisibility = "Invisibilité";
    public final String cost_colon_space = "Coût : ";
    public final String enhancements = "Amélioration";
    public final String checking_data_dot = "Vérification données...";
    public final String gdq = "Quête du jour";
    public final String gdq_previous_quest_tab = "Précédent";
    public final String gdq_current_quest_tab = "En cours";
    public final String reward_received = "Récompense reçue";
    public final String claim_reward = "Récupérer récompense";
    public final String get_space = "Obtenir ";
    public final String submit = "Valider";
    public final String lost = "Perdu";
    public final String collection = "Collection";
    public final String free_after_space = "Gratuit dans ";
    public final String space_free_open_per_day = " gratuits par jour";
    public final String free_open_UP = "GRATUIT";
    public final String open_UP = "DISPONIBLE";
    public final String again_now = "Encore";
    public final String combined_UP = "COMBINÉ";
    public final String preview_UP = "APERÇU";
    /**
     * These region fragments share one pattern: a leading space, a verb phrase and a trailing
     * space, ready to sit between a name and a region name. Each one is a separate constant for a
     * different mode.
     */
    public final String space_is_at_ad_region_space = " est dans la zone ";
    public final String space_is_at_ga_region_space = " est à Grand Arena - région ";
    public final String space_is_at_pv_region_space = " est à Arena - région ";
    public final String space_is_at_pv2024_region_space = " est à Arena 2024 - région ";
    public final String space_is_at_pv2026_region_space = " est à Cosmos - région ";
    public final String unselect = "Désélectionner";
    public final String done = "OK";
    public final String shop = "Boutique";
    public final String closed = "Fermé";
    /**
     * per_hour has no leading space, so a number it follows reads like "120/h".
     */
    public final String per_hour = "/h";
    public final String no_hero = "Pas de héros";
    public final String attack = "Attaque";
    public final String next_max_colon_space = "Prochain max : ";
    public final String refresh_now = "Actualiser maintenant";
    public final String auto_refresh_after_space = "Actualisation auto dans ";
    public final String view_yours = "Voir le vôtre";
    public final String auto_enter_generate = "Auto\nGénérer";
    public final String coming_soon = "À venir";
    public final String available = "Disponible";
    public final String next_in_space = "Suivant dans ";
    public final String everyday_gems = "Gemmes du jour";
    public final String in_space = "Dans ";
    public final String tomorrow = "Demain";

    public final String controller_guide = "Manette";
    public final String pin_to_game = "Afficher en jeu";

    public final String life_steal = "Taux de vol de vie";

    public final String in_free_battle = "En combat libre";

    public final String queue_in_match_making = "En attente d'un matchmaking";

    public final String in_match_making = "En matchmaking";

    /**
     * This is the touch form. The next two fields are the controller and remote forms of the same
     * instruction, and the same three-way split appears again for the continue prompt and the
     * tap/long-press hint.
     */
    public final String double_tap_to_equip_unequip = "Touchez deux fois pour équiper / déséquiper";

    public final String double_tap_to_equip_unequip_controller = "Appuyez deux fois sur A pour équiper / déséquiper";

    public final String double_tap_to_equip_unequip_remote = "Sélectionner deux fois pour équiper / déséquiper";

    public final String wait_for_opponent_answer = "Veuillez attendre que votre adversaire réponde...";

    public final String waiting_for_match = "En attente d'un combat...";

    public final String checking_for_new_version = "Recherche d'une nouvelle version, veuillez patienter...";

    /**
     * The character list appears only as message text. Nothing in this class checks a username
     * against it.
     */
    public final String user_name_can_only = "L'identifiant ne peut que contenir Aa-Zz 0-9 _[].()%&-?=><:;,$@#*|~!{}";
    public final String update_application_to_login = "Vous devez mettre à jour votre version du jeu pour vous connecter";
    public final String update_application_to_register = "Vous devez mettre à jour votre version du jeu pour vous enregistrer";
    public final String cant_connect_to_server = "Impossible de se connecter au serveur. Veuillez réessayer ultérieurement.";
    public final String congratulation_you_have_won_a_space = "Félicitations ! Vous avez gagné : ";
    public final String choose_game_server = "Choisissez un serveur";
    public final String tap_to_type = "Touchez pour écrire";
    public final String generate_new_quest = "Générer de nouv. quêtes";
    public final String how_to_get_it = "Comment l'obtenir";

    public final String opponent_cancel_invitation = "L'adversaire a annulé votre invitation";
    public final String inviting_player_invited_you = "Vous invitez le joueur qui vous invite";
    public final String invited_by_other_player = "Un autre joueur vous invite";
    public final String opponent_quit_you_win = "L'adversaire a quitté le jeu, ou s'est déconnecté. Vous gagnez ce combat.";

    public final String no_suggest_for_level = "Désolé, nous n'avons aucune suggestion pour le niveau actuel";
    public final String no_suggest_right_now = "Votre puissance est telle que vous n'avez pas besoin de suggestion.";

    public final String connection_required_to_get_new_quests = "Une connexion internet est requise pour obtenir de nouvelles quêtes.";
    public final String all_quest_need_to_be_completed = "Vous devez remplir toutes les quêtes restantes pour en obtenir de nouvelles.";

    public final String are_you_sure_question = "Confirmer ?";
    public final String equipment_is_not_equipable = "Cet équipement ne peut être équipé.";

    public final String opponent_cancel_deal = "L'adversaire a annulé la mise.";
    public final String opponent_not_allowed_to_bet = "L'adversaire n'est pas autorisé à miser";
    public final String ready_rejected = "Échec, veuillez réessayer.";
    public final String player_already_ready_cant_change_deal = "Au moins 1 joueur est prêt, vous ne pouvez plus changer la mise.";

    public final String continue_game_with_old_data = "Reprise du jeu avec d'anciennes données...";
    public final String confirm_lost_description = "Les données de jeu actuelles seront perdues après une connexion réussie. Voulez-vous continuer ?";
    public final String can_not_log_in = "Impossible de se connecter.";
    public final String log_out_before_log_in = "Vous ne vous êtes apparemment pas déconnecté. Déconnectez-vous pour pouvoir vous connecter.";

    public final String skill_upgrade_with_hero = "La capacité s'améliore avec le héros.";

    public final String error_combining = "Erreur pendant la combinaison. Veuillez réessayer ultérieurement.";
    public final String combination_not_found = "Impossible de trouver la combinaison pour le moment.";

    public final String fail_to_match_making = "Le matchmaking a échoué. Veuillez réessayer ultérieurement.";

    public final String require_external_storage = "Stockage externe nécessaire";
    public final String require_external_storage_description = "Ce jeu nécessite un support de stockage externe pour démarrer";

    public final String not_have_data = "Pas de données";
    public final String not_have_data_description = "Le jeu ne peut pas démarrer sans les données nécessaires. L'application va maintenant fermer. Veuillez réessayer ultérieurement";

    public final String cant_connect_to_server_for_new_version_check = "Impossible de se connecter au serveur pour obtenir la nouvelle version.";
    public final String cant_check_new_version = "Impossible d'obtenir la nouvelle version.";

    public final String already_have_account_tap_to_login = "Déjà inscrit ?";
    public final String not_have_account_tap_to_register = "Pas encore inscrit ?";
    /**
     * The 4 and 32 character bounds exist here only as text. The validation that enforces a length
     * happens outside this class, so a change to those bounds must also change these strings.
     */
    public final String username_invalid = "L'identifiant doit comporter entre 4 et 32 caractères.";
    public final String password_invalid = "Le mot de passe doit comporter entre 4 et 32 caractères.";
    public final String username_already_exist = "Cet identifiant existe déjà";
    public final String device_is_banned_cant_register = "Cet appareil est banni. Impossible de s'enregistrer.";
    public final String username_is_bannded_can_not_login = "Cet utilisateur est banni. Impossible de se connecter, quel que soit l'appareil.";
    public final String username_is_not_acceptable = "L'identifiant ne respecte pas le bon format. Veuillez choisir un autre identifiant.";
    public final String device_created_too_much_account = "Trop de comptes ont été créés sur cet appareil. Impossible d'en créer davantage.";
    public final String database_error = "Erreur de la base de données. Veuillez réessayer ultérieurement.";
    public final String username_too_short = "Cet identifiant est trop court. Veuillez choisir un autre identifiant.";
    public final String username_too_long = "Cet identifiant est trop long. Veuillez choisir un autre identifiant.";
    public final String unknown_error_when_register = "Une erreur inconnue s'est produite pendant l'enregistrement. Veuillez réessayer ultérieurement.";
    public final String unknown_error_when_login = "Une erreur inconnue s'est produite pendant la connexion. Veuillez réessayer ultérieurement.";
    public final String cant_load_profile_user_current = "Impossible de charger un profil depuis votre compte. Continuez en utilisant le profil actuel.";
    public final String invalid_username_password = "L'identifiant et le mot de passe sont erronés.";
    public final String cant_load_profile_data_on_server = "Impossible de lire les données du profil sur le serveur.";
    public final String username_not_exist_to_log_out = "L'utilisateur n'existe pas. Impossible de se déconnecter.";
    public final String log_out_log_in_too_much = "Vous vous êtes connecté/déconnecté trop de fois. Impossible de se déconnecter.";
    public final String cant_save_profile = "Impossible de sauvegarder les données du profil. Veuillez réessayer ultérieurement.";
    public final String not_consume_details = "Ne pas utiliser d'objet consommable.";
    public final String cant_use_unconsumable = "Impossible d'utiliser des objets consommables.";
    public final String not_carry_details = "Ne pas porter d'équipement";
    public final String quit_online_battle = "Quitter le combat en ligne";
    /**
     * These paired fields, a short title followed by a field with the same name ending in
     * _description, make up one dialog's title and body. Many pairs further down follow the same
     * pattern.
     */
    public final String quit_online_battle_description = "Vous perdrez ce combat. Confirmer ?";
    public final String sender_remove_invite = "L'expéditeur a annulé l'invitation.";
    public final String cant_connect_game_server = "Impossible de se connecter au serveur.";
    public final String attemp_to_reconnect = "Tentative de reconnexion. Veuillez patienter.";
    public final String cant_reconnect = "Impossible de se reconnecter. Abandon...";
    public final String not_generate_details = "Ne créer aucune unité.";
    public final String only_normal_attack_details = "Le héros n'utilise que sa première capacité (attaque normale)";
    public final String just_win_details = "Gagner ce combat";
    public final String lose_details = "Perdre ce combat";
    public final String added_to_favorite = "Ajouté à la liste des favoris";
    public final String already_in_favorite = "Déjà ajouté à la liste des favoris";
    public final String empty_favorite_list_tap_start_to_add = "Liste vide. Touchez l'étoile d'une combinaison pour l'ajouter ici.";
    public final String banned_description = "Vous avez été banni. Pour toute information, contactez-nous : support@studio.example.";
    public final String same_user_in_server_description = "ID de cet utilisateur déjà présent dans le serveur. Veuillez réessayer ultérieurement.";
    public final String please_wait_while = "Veuillez patienter...";
    public final String require_internet_to_fight_boss = "Une connexion internet est requise pour affronter les boss.";
    public final String cancel_auto_fight = "Annuler combat auto.";
    public final String cancel_auto_fight_description = "Vous perdrez ce combat si vous annulez maintenant. Confirmer ?";
    public final String win_battle_gold_received_colon = "Victoire ! Or reçu :";
    public final String complete_all_mission_to_auto_fight = "Vous devez réussir toutes les missions de ce niveau pour débloquer le combat auto.";
    public final String invalid_level_to_get_suggest = "Impossible d'obtenir des suggestions pour ce niveau. Veuillez réessayer ultérieurement.";
    public final String enter_gift_code = "Entrez le code cadeau ici...";
    public final String gift_code_claimed = "Code cadeau récupéré.";
    public final String gift_code_not_exist = "Code cadeau inexistant.";
    public final String gift_code_used = "Code cadeau déjà utilisé";
    public final String error_while_process_gift_code_response = "Une erreur s'est produite lors de l'analyse du code cadeau.";
    public final String require_internet_to_claim_gift_code = "Connexion internet requise pour récupérer un code cadeau.";
    public final String fail_to_show_tapjoy_offer_wall = "Impossible d'afficher le mur d'offres de Tapjoy. Veuillez vérifier votre connexion internet.";
    public final String video_not_ready = "La vidéo n'est pas disponible pour le moment. Veuillez réessayer ultérieurement.";
    public final String speed_up_upgrade_conquer = "Améliorer quêtes";
    public final String speed_up_upgrade_conquer_description = "Voulez-vous améliorer les quêtes d'un niveau ?";
    public final String conquer_at_max_level = "Les quêtes sont au niveau maximum.";
    public final String complete_conquer_quest_now = "Terminer la quête";
    public final String complete_conquer_quest_now_description = "Confirmer ?";
    public final String unlock_new_slot = "Débloquer nouvel emplacement";
    public final String unlock_new_slot_description = "Voulez-vous débloquer un nouvel emplacement ?";
    public final String cant_ready_right_now = "Impossible d'être prêt maintenant. Veuillez réessayer ultérieurement.";
    public final String confirm_betting = "Confirmer la mise";
    public final String confirm_betting_description = "Voulez-vous vraiment dépenser des gemmes lors de ce combat ?";
    public final String extracting_data = "Extraction des données, veuillez patienter...";

    public final String update_data_error = "Erreur de la mise à jour des données.";
    public final String update_data_error_description = "Une erreur s'est produite pendant la mise à jour des données. L'application va maintenant fermer. Veuillez réessayer de l'ouvrir ultérieurement.";

    public final String invalid_new_data_continue_with_old = "Données mises à jour non valides. Chargement d'anciennes données...";

    public final String force_load_description = "Vos données de profil ont été corrigées et mises à jour";

    public final String here_come_a_challenge = "Un défi vous attend";
    public final String have_invited_for_battle = "vous a provoqué en duel. Acceptez-vous ?";

    public final String no_news_to_show = "Pas d'actualité à afficher.";
    public final String failed_to_load_news = "Impossible de charger l'image de l'actualité.";
    public final String logout_facebook_description = "Voulez-vous désynchroniser Facebook de ce jeu ?";
    public final String logout_facebook = "Désynchroniser Facebook";
    public final String update_application_description = "Une nouvelle version de cette application est disponible. Voulez-vous la mettre à jour ?";
    public final String should_update_application_to_update_data = "Vous devez mettre votre jeu à jour pour recevoir des données mises à jour.";
    public final String require_internet_to_charge_card = "Impossible de payer par carte prépayée, veuillez vérifier votre connexion internet.";
    public final String share_winning = "Partagez votre victoire !";
    /**
     * The one-per-day rule exists only in this message. This class does not count shares.
     */
    public final String share_winning_description = "Partagez cet événement sur Facebook pour recevoir 1 récompense. (1 seule récompense par jour.)";
    public final String error_reading_server_list = "Une erreur s'est produite pendant la lecture de la liste du serveur. Veuillez réessayer ultérieurement.";
    public final String require_internet_to_get_server_list = "Impossible d'obtenir la liste du serveur, veuillez vérifier votre connexion internet et réessayer ultérieurement.";
    public final String invalid_client_token_please_retry = "Authentification client erronée et déjà réactualisée. Veuillez réessayer.";
    public final String need_update_application_to_join_online = "Mise à jour de l'application nécessaire pour accéder au mode en ligne.";
    public final String need_update_data_to_join_online = "Mise à jour des données de jeu nécessaire pour accéder au mode en ligne";
    public final String share_to_get = "Partagez pour recevoir";
    public final String shop_combo_is_not_available = "Veuillez nous excuser, aucune combinaison n'est disponible pour le moment. Veuillez revenir dans cet onglet ultérieurement.";

    public final String tap_anywhere_to_continue = "Touchez pour continuer...";

    public final String press_to_continue_controller = "Appuyez sur A pour continuer...";

    public final String press_to_continue_remote = "Sélectionnez pour continuer...";

    /**
     * These two fields end with a space so that a description of the gift or sanction can be
     * appended on the same line.
     */
    public final String receive_gift_from_server_space = "Vous avez reçu un cadeau du serveur. ";
    public final String receive_punish_from_server_space = "Vous avez reçu une sanction du serveur. ";
    public final String ping_high_title = "Ping trop élevé";
    public final String device_speed_low_title = "Performances de l'appareil trop basses.";

    public final String tap_to_switch_long_press_to_details = "Touchez l'objet pour le choisir,\n restez appuyé pour le voir en détail.";

    public final String tap_to_switch_long_press_to_details_controller = "Appuyez sur A pour choisir l'objet,\n appuyez sur Y pour le voir en détail.";

    /**
     * The remote variant names the key 8 for the details action, where the controller variant uses
     * Y and the touch variant uses a long press.
     */
    public final String tap_to_switch_long_press_to_details_remote = "Sélectionnez l'objet pour le choisir,\n 8 pour le voir en détail.";

    public final String require_internet_to_craft = "Connexion internet requise pour créer.";
    public final String crafting_is_on_please_wait = "Création en cours, veuillez attendre qu'elle soit finie pour en faire d'autres.";
    public final String can_not_craft_unsellable = "Impossible de transformer de l'équipement invendable.";
    public final String cancel_crafting = "Annuler création";
    public final String cancel_crafting_details = "La création va être annulée et vous récupérerez vos équipements. Confirmer ?";
    public final String add_valuable_or_more_equipments_to_craft = "Ajoutez d'autres objets et équipements pour avoir au moins 1 gemme à créer.";
    public final String gems_crafted_ready_to_get = "Vous pouvez récupérer vos gemmes.";
    public final String require_internet_to_play_level = "Ce niveau nécessite une connexion internet.";
    public final String can_not_play_today = "Impossible de jouer aujourd'hui.";
    public final String can_not_add_to_craft = "Impossible d'ajouter plus d'équipements à transformer.";
    public final String at_boss_place = "Chez le boss";
    public final String can_not_connect_to_server = "Impossible de se connecter au serveur";
    public final String kill_server_boss_and_get_reward = "Tuez-le et partagez la récompense avec les autres joueurs";
    /**
     * This field ends with "dans ", so a remaining time appended after it completes the sentence.
     */
    public final String before_it_gone_in_space = "avant qu'il ne disparaisse, dans ";

    public final String top_damage_dealer = "Meilleur attaquant";
    public final String boss_is_gone_and_still_alive = "Combat contre le boss terminé !";
    public final String boss_is_dead_claim_reward = "Le boss est mort, récupérez la récompense.";
    public final String next_boss_come_later = "Le prochain boss viendra plus tard.";
    public final String can_not_fight_right_now = "Vous ne pouvez pas vous battre pour le moment.";
    public final String not_have_reward_to_claim = "Vous n'avez aucune récompense à récupérer";
    public final String not_have_server_boss = "Il n'y a aucun boss de serveur pour le moment. Revenez plus tard !";
    public final String unknown_erro_get_server_boss = "Une erreur inconnue s'est produite pendant le chargement du boss du serveur. Veuillez réessayer ultérieurement.";
    public final String banned_can_not_fight_server_boss = "Vous êtes banni. Impossible de combattre le boss du serveur.";
    public final String banned_can_not_claim_reward = "Vous êtes banni, vous ne pouvez pas récupérer de récompense.";
    public final String can_not_sent_damage_server_boss = "Veuillez nous excuser, impossible de communiquer au serveur les dégâts que vous avez infligés au boss. Ils seront communiqués plus tard.";
    public final String your_last_hit_reward = "Récompense du coup de grâce";
    public final String campaign_map_changer_title = "Choisissez la carte de campagne";
    public final String server_boss_info_1 = "Combattez ce boss pour accumuler des points de dégâts. Le joueur ayant infligé le plus de dégâts sera récompensé par :";
    public final String server_boss_info_2 = "Récompense bonus pour le coup de grâce :";
    public final String server_boss_info_3 = "Tous les joueurs pourront combattre le boss. S'il est encore vivant après la date butoir, il disparaîtra et personne n'aura de récompense.";
    /**
     * The two-day period appears only in this text. Any change to the actual expiry elsewhere
     * needs a matching edit here.
     */
    public final String server_boss_info_4 = "Récupérez votre récompense au plus vite avant qu'elle ne disparaisse ! La récompense disparaîtra 2 jours après la mort du boss.";
    public final String can_not_claim_reward = "Impossible de récupérer la récompense. Veuillez réessayer ultérieurement.";
    public final String boss_is_dead = "Le boss est mort.";

    public final String match_making_random_invite_title = "Invitation matchmaking";

    public final String match_making_random_invite_description = "Un combat vous attend. Voulez-vous combattre ?";

    public final String not_have_slot_for_support_skill = "Aucun emplacement disponible pour une capacité de soutien.";
    public final String not_have_slot_for_unit = "Aucun emplacement disponible pour une unité.";

    public final String daily_rewards_help_title = "Information : récompense du jour";
    public final String daily_rewards_help_description = "Connectez-vous au jeu chaque jour pour obtenir de plus grosses récompenses. Les récompenses sont renouvelées chaque mois.";
    public final String daily_reward_received_message = "Vous avez reçu cette récompense.";

    public final String luckily_received = "Quelle chance, vous avez reçu";
    public final String image_saved_to_device_gallery = "L'image est sauvegardée dans la galerie de votre appareil.";

    /**
     * This field ends with a space after "est", ready for the player's damage rank to be appended.
     */
    public final String congratulation_server_boss_reward_rank_is_space = "Félicitations ! Vous avez gagné une récompense en aidant à tuer le boss du serveur. Votre rang de dégâts infligés est ";

    public final String log_in_to_join_islands = "Inscrivez-vous ou connectez-vous pour rejoindre les îles.";

    public final String can_not_read_island_state = "Impossible d'analyser l'état de l'île depuis le serveur, veuillez réessayer ultérieurement.";
    /**
     * The error code is meant to follow the trailing ": ", unlike the _error_code_ methods further
     * down, which embed their code inside parentheses themselves.
     */
    public final String error_read_island_state_code_colon_space = "Une erreur s'est produite pendant l'analyse de l'état de l'ile, code erreur : ";
    public final String invalid_state_to_start_farm = "État pour envoyer une patrouille erroné. Veuillez réessayer.";
    public final String can_not_search_players_to_rob = "Impossible de chercher des joueurs à défier pour le moment. Veuillez réessayer ultérieurement.";
    public final String you_have_no_more_time_to_rob = "Vous n'avez plus assez de temps pour défier quelqu'un. Envoyez une nouvelle patrouille.";
    public final String can_not_find_any_player_to_rob = "Nous n'avons trouvé aucun joueur disponible pour vous. Veuillez réessayer ultérieurement.";
    public final String return_search_fee = "Les frais de recherches vous sont remboursés.";
    public final String can_not_rob_player = "Impossible de défier ce joueur pour le moment. Veuillez réessayer ultérieurement.";
    public final String robbed_description = "Quelle chance, vous avez obtenu";
    public final String rob_defeat_description = "Malheureusement, vous avez perdu. Vous n'avez rien reçu.";

    public final String searched_but_not_rob_then_quit_warning = "Vous n'avez défié aucun joueur. Voulez-vous vraiment quitter ?";

    public final String can_not_get_island_history = "L'historique de l'île est indisponible pour le moment. Veuillez réessayer ultérieurement.";
    public final String done_farm_notification_message = "La patrouille de l'île est terminée. Récupérez votre récompense !";

    public final String not_enough_heroes = "Pas assez de héros disponibles.";
    public final String must_have_more_than_1_hero_to_pick = "Vous devez avoir 2 héros disponibles, voire plus, pour pouvoir en choisir un.";

    public final String purchased_restored_title = "Restaurer les objets achetés.";

    public final String purchased_restored_description = " ";

    public final String iap_verity_failed_help_title = "Échec de vérification";
    public final String iap_verity_failed_help_description = "Nous ne pouvons vérifier votre paiement, veuillez nous excuser. Veuillez attendre quelques heures avant de rouvrir votre jeu pour recevoir vos objets. Pour plus d'informations, contactez-nous à support@studio.example";

    public final String you_have_claimed_giftcode_contains = "Vous avez récupéré le contenu d'un code cadeau.";
    public final String no_application_can_handle_news_link = "Aucune application ne peut ouvrir le lien des actualités.";

    public final String tickets_crafted_ready_to_get = "Vos crocs sont prêts";
    public final String productivity_description = "Vous donne plus d'or et de gemmes";
    public final String invisibility_description = "Tente de vous cacher des pillards.";

    public final String game_services_login_fail = "La connexion aux services de jeu a échoué.";

    public final String betting_gems_cooldown_title = "Temps de rechargement des mises";
    public final String submit_global_daily_quest = "Valider la quête du jour";

    public final String need_update_game_application_to_continue = "Mise à jour de l'application nécessaire pour continuer";
    public final String need_update_game_data_to_continue = "Mise à jour des données nécessaire pour continuer";

    public final String no_join_no_reward = "Pas de participation, pas de récompense";
    public final String rank_too_low_no_reward = "Rang trop bas, pas de récompense";
    public final String you_have_claimed_this_reward = "Vous avez récupéré cette récompense";
    public final String congratulation_you_have_received = "Félicitations ! Vous avez reçu";
    public final String you_are_banned_can_not_submit = "Vous êtes banni, vous ne pouvez pas valider";
    /**
     * This field ends with a space and the companion fields on the next lines start with \n. Text
     * placed between them therefore continues the first line, and the closing clause goes on a new
     * line.
     */
    public final String submitted_latest_quest_please_wait_space = "Vous avez validé la dernière quête.\nVeuillez patienter ";
    public final String to_receive_reward_and_join_next_quest = "\npour commencer la prochaine quête.";
    public final String latest_quest_is_over_please_wait = "La dernière quête est terminée.\nVeuillez patienter ";
    public final String to_join_next_quest = "\npour commencer la prochaine quête.";

    public final String quit_ad_battle = "Quitter";

    public final String quit_ad_battle_description = "Quitter le combat et abandonner la tour adverse ?";

    public final String gacha_fail_title = "Veuillez nous excuser.";
    public final String gacha_fail_description = "Aucun objet ne peut être obtenu pour le moment.";
    public final String gacha_fail_return_fee_description = "Aucun objet ne peut être obtenu pour le moment. Vos frais d'entrée vous sont retournés.";

    public final String check_gacha_opens_in_gacha_title = "Invocation disponible";
    public final String check_gacha_opens_in_gacha_description = "Vérifiez vos invocations disponibles dans le temple d'invocation";

    public final String today_once_reward_colon = "Récompense unique d'aujourd'hui :";
    public final String does_not_have_internet_connection = "Pas de connexion internet";

    public final String campaign_attack_shop_title = "Louer";
    public final String campaign_attack_shop_description = "Louez des équipements pour rendre ce défi un peu plus facile";

    public final String profile_recovery_title = "Récupération du profil";
    public final String profile_recovery_description = "Malheureusement, le profil sauvegardé sur votre appareil a été perdu. Veuillez vous reconnecter pour le récupérer.";

    public final String ad_point_bar_title = "Tour";
    public final String ad_point_bar_description = "Obtenez des tours en mode Domination.";

    public final String weekly_dungeon_require_internet_title = "Internet requis";
    public final String weekly_dungeon_require_internet_description = "Une connexion internet est requise pour ouvrir ce donjon";

    public final String ping_failed_title = "Connexion perdue";
    public final String ping_failed_description = "Un autre appareil utilise ce compte !";

    public final String newer_profile_reload_to_menu_title = "Rechargement";
    public final String newer_profile_reload_to_menu_description = "Probleme de connexion, le jeu va maintenant se recharger pour synchroniser vos donnees avec le serveur !";

    public final String require_internet_on_startup_title = "Impossible de se connecter au serveur de jeu";
    public final String require_internet_on_startup_description = "Impossible de se connecter au serveur de jeu, veuillez verifier votre connexion internet";

    public final String rank_colon_space = "Rang : ";
    public final String ad_hire = "Louer";
    public final String ad_hire_description = "Louez des équipements pour détruire facilement la tour adverse.";
    public final String can_not_climb_rank = "Impossible d'améliorer le rang.";

    public final String error_processing_server = "Une erreur est survenue pendant le traitement du serveur. ";
    public final String ranking_sorry = "Il semblerait que le rang de votre adversaire se soit dégradé pendant que vous l'attaquiez. ";
    /**
     * error_processing_server and ranking_sorry end with a space, so they can be joined with this
     * sentence into one message.
     */
    public final String your_rank_remain = "Votre rang reste inchangé. Nous vous offrons 1 attaque et avons utilisé des crocs pour vous.";

    public final String ad_choose_opponent = "Choisissez votre adversaire";
    public final String ad_choose_opponent_description = "Vainquez des adversaires pour capturer leur base et gagner plus de tours.";

    /**
     * These three short labels each end with a colon but no space, so any appended value follows
     * directly.
     */
    public final String rank_income = "Gain de rang :";
    public final String current_rooks = "En cours :";
    public final String max_claim_rooks = "Max :";

    public final String boost = "Boost";

    public final String rooks_exchange = "Échange de tours";
    public final String rooks_exchange_description = "Collectionnez des tours et échangez-les ici contre des objets.";

    public final String rewards_info = "Info. récompenses";

    public final String unknow_error_processing_ad_battle_result = "Une erreur inconnue pendant le traitement de la bataille est survenue";

    public final String new_rank_colon_space = "Nouveau rang : ";
    /**
     * This uses the same guillemet and no-break-space form as the earlier "Retour" tutorial line,
     * here around "OK".
     */
    public final String ad_region_closed_press_ok_to_get_hero_out = "Cette zone est fermée. Mais votre héros y est toujours. Touchez \u00ab\u00a0OK\u00a0\u00bb pour l'en sortir.";
    public final String ad_can_not_find_opponent = "Veuillez nous excuser, nous ne vous avons pas trouvé d'adversaire.\nVeuillez réessayer ultérieurement.";
    /**
     * The two out-of-attack fields share their first sentence. The longer one adds a question on a
     * new line via \n.
     */
    public final String ad_out_of_attack_chances_get_more = "Plus d'attaques pour aujourd'hui !\nEn voulez-vous 1 de plus ?";
    public final String ad_out_of_attack_chances = "Plus d'attaques pour aujourd'hui !";
    public final String boost_duration_colon_space = "Durée du boost : ";
    public final String boost_duration_none = "Durée du boost : Aucune";

    public final String region_attack_reward = "Récompense d'attaque de zone";

    public final String region_attack_reward_description = "Réussir n'importe quelle attaque vous rapportera une récompense :";
    /**
     * This ends with a colon so that a reward list shown after it completes the sentence.
     */
    public final String region_attack_reward_description2 = "Atteignez un rang plus élevé pour obtenir les récompenses de ce rang et toutes celles des précédents. Les récompenses :";

    public final String good_luck = "Bonne chance !";

    public final String full_slots = "Emplacements pleins";

    public final String new_profile_in_old_version_title = "Nouveau profil dans une ancienne partie";
    public final String new_profile_in_old_version_description = "Votre profil actuel est plus récent que votre application. Veuillez mettre à jour votre application pour continuer";
    public final String free_gacha_open_available = "Invocation gratuite disponible";
    public final String server_boss_today_title = "Boss serveur du jour";
    public final String server_boss_today_description = "Le boss du serveur est disponible, sus à l'ennemi !";

    public final String conquer_refresh_title = "Actualiser quêtes";
    public final String conquer_refresh_description = "Les quêtes peuvent désormais être actualisées.";
    public final String campaign_boss_open = "Boss de campagne disponible";
    public final String global_daily_quest_open_title = "Quête du jour disponible";
    public final String global_daily_quest_open_description = "À l'attaque ! Validez pour obtenir la récompense.";

    public final String super_boss_title = "Super boss disponible";

    /**
     * Each navigation hint names its input per device: A and B on a controller, and Select and 0
     * on a remote.
     */
    public final String navigate_guide_move_in_controller = "A pour avancer";
    public final String navigate_guide_move_in_remote = "Select pour avancer";
    public final String navigate_guide_move_out_controller = "B pour reculer";
    public final String navigate_guide_move_out_remote = "0 pour reculer";

    public final String password_is_not_safe = "Le mot de passe n'est pas securise, veuillez en choisir un meilleur";

    // ==================================================================================
    // BOSS PARTY
    // ==================================================================================

    public final String party = "Groupe";
    public final String season_ends_in_colon = "La saison se termine dans";
    /**
     * Many fields from here on are written without accents, for example "heros" and "deja". They
     * are kept exactly as stored and returned unchanged.
     */
    public final String heroes_already_selected = "Ce heros est deja selectionne";
    public final String not_enough_key = "Pas assez de cles";
    public final String not_enough_key_desc = "Pas assez de cles pour combattre, veuillez en acheter ou attendre le rechargement";

    public final String boss_party_reward_point_reached = "Vous avez atteint une recompense en augmentant vos points de groupe. Continuez !";
    public final String boss_party_failed_to_get_rank = "Impossible d'obtenir votre rang";
    public final String boss_party_reward_points_desc = "Gagnez plus pour obtenir plus de points et recevoir ces recompenses, chaque saison. Les points sont reinitialises a chaque nouvelle saison.";
    public final String points = "Points";

    public final String suggest_party_to_win = "Groupe suggere pour gagner";

    public final String boss_party_refund_title = "Remboursement";
    /**
     * This message states that one key is returned. The refund itself happens elsewhere.
     */
    public final String boss_party_refund_description = "Erreur lors de la connexion au serveur, 1 cle vous est rendue et votre recompense est egalement recuperee";

    // ==================================================================================
    // GIFT CODE
    // ==================================================================================

    public final String gift_code_for_paid_user_title = "Restricted";

    public final String gift_code_for_paid_user_description = "Désolé, ce code cadeau est réservé aux utilisateurs ayant acheté au moins un produit intégré à l'application.";

    public final String featured = "En vedette";
    public final String featured_reward = "Recompense en vedette";
    public final String featured_reward_desc = "Collectionnez ces fragments sur plusieurs saisons. Combinez-les ici pour obtenir une tres grande recompense";
    public final String your_reward = "Votre recompense";
    // ==================================================================================
    // SHOP
    // ==================================================================================

    public final String space_boss_party_keys = " Cles du Boss Party";
    /**
     * space_boss_party_keys starts with a space so that it can follow a key count directly.
     */
    public final String purchase_boss_party_keys_success_description = "Veuillez verifier vos cles dans la fonctionnalite Boss Party";

    // ==================================================================================
    // LOG OUT
    // ==================================================================================

    public final String force_logout_title = "Deconnexion forcee";
    public final String force_logout_description = "Vous avez ete deconnecte de force. Veuillez vous reconnecter";

    // ==================================================================================
    // HERO PACKAGE
    // ==================================================================================

    public final String heroes_packages = "Heroes Package";
    public final String purchased_heroes_restored_description = "Your purchased heroes have been restored.";
    public final String heroes_packages_already_bought = "You have already bought the package.";

    // ==================================================================================
    // UI LOCALIZATION
    // ==================================================================================

    public final String convert_to_keys = "Convert to keys";
    public final String boss_party_keys = "Boss Party Keys";
    public final String install = "Install";
    public final String cosmetic_shop = "Arcana";

    /**
     * These fields share names with statsNameMap keys but hold different text. The field
     * hero_armor is "Hero's arm.", while stats_name("hero_armor") returns "Armure", so the two
     * must be edited separately.
     */
    public final String hero_damage = "Hero's dmg.";
    public final String hero_armor = "Hero's arm.";
    public final String hero_speed = "Hero's atk.spd";
    public final String hero_health = "Hero's health";
    public final String hero_crit = "Hero's crit.";

    public final String get_more = "Get more...";
    public final String logout_game_services_title = "Logout from game services";
    public final String logout_game_services_description = "Do you really want to logout from game services?";

    // ==================================================================================
    // CALENDAR
    // ==================================================================================

    public final String ramadan_checkin_get_free_hero = "Check-in 5 days and get special hero";
    public final String ramadan_checked_in_today = "You have checked-in today, please come back tomorrow to check-in";
    public final String ramadan_or_buy_special_get_free_hero = "Or buy special package to get hero now";

    // ==================================================================================
    // GUILD
    // ==================================================================================
    public final String apply = "Postuler";
    public final String guild_list = "Liste des guildes";

    // ==================================================================================
    // GUILD MENU
    // ==================================================================================

    public final String create_guild = "Creer une guilde";
    /**
     * The guild menu and content labels are plain text. The guild logic that uses them is outside
     * this class.
     */
    public final String type_guild_name = "Entrez le nom de la guilde";
    public final String requests = "Demandes";
    public final String guild_name = "Guilde:";
    public final String guild_icon = "Icone de guilde:";
    public final String guild_info = "Info guilde:";
    public final String guild_about = "A propos";
    public final String guild_notice = "Annonce";
    /**
     * members_colon ends with a space, so a member count can be appended directly.
     */
    public final String members_colon = "Membres: ";
    public final String donate_hero = "Donner des heros";
    public final String guild_boss = "Boss de guilde";
    public final String promote = "Promouvoir";
    public final String kick = "Expulser";
    public final String edit = "Modifier";
    public final String leave_guild = "Quitter";
    public final String edit_guild_about = "Modifier la description de la guilde";
    public final String edit_guild_notice = "Modifier l'annonce de la guilde";
    public final String requests_list_colon = "Liste des demandes: ";
    public final String guild_request = "Demandes de guilde";
    public final String approve = "Approuver";
    public final String guild_members = "Membres";
    public final String change_guild_hero = "Changer de heros";
    public final String apply_guild_description = "Vous devez selectionner un heros pour la guilde afin de postuler.";
    public final String cancel_request_confirm = "Voulez-vous annuler cette demande ?";

    // ==================================================================================
    // GUILD CONTENT
    // ==================================================================================

    public final String promote_before_leaving = "Vous devez promouvoir un membre en tant que chef avant de partir.";
    public final String leave_guild_confirmation = "Voulez-vous quitter cette guilde ?";
    public final String hero_to_donate = "Heros a donner:";
    public final String change_guild_icon = "Changer l'icone de la guilde";
    public final String you_are_not_in_guild = "Vous n'appartenez actuellement a aucune guilde";
    public final String not_enough_guild_point = "Pas assez de points de guilde";
    public final String guild_shop = "Boutique de guilde";
    public final String guild_shop_description = "Utilisez les points de guilde pour acheter des objets";
    /**
     * This countdown label ends with ": ", so the remaining time is appended directly.
     */
    public final String guild_boss_escape_time_colon = "S'echappe dans: ";
    public final String your_heroes = "Vos heros";
    public final String guild_heroes = "Heros de guilde";

    // ==================================================================================
    // GUILD NOTIFICATION
    // ==================================================================================

    public final String leave_guild_success = "Vous avez quitte la guilde";
    public final String must_promote_before_leave_guild = "Vous devez promouvoir un membre en tant que chef de guilde avant de partir";
    public final String player_is_accepted_to_join_guild = "La candidature du joueur a ete approuvee";
    public final String player_is_in_another_guild = "Le joueur est deja dans une autre guilde";
    public final String player_is_promoted_to_leader = "Le joueur a ete promu chef";
    public final String player_has_been_kicked = "Le joueur a ete expulse";
    public final String player_is_not_accepted_to_join_guild = "La candidature du joueur a ete refusee";
    public final String guild_score = "Score";
    public final String no_request = "Aucune demande";
    public final String guild_not_found = "Guilde introuvable";
    public final String ignore_invite = "Ignorer l'invitation";
    public final String guild_ranking = "Classement";
    public final String new_season_has_started = "Une nouvelle saison a commence";

    // ==================================================================================
    // GUILD ERROR MESSAGE
    // ==================================================================================

    public final String player_request_not_found = "La demande du joueur a ete annulee ou le joueur est deja dans une autre guilde";
    public final String guild_apply_success = "Candidature a la guilde envoyee avec succes";
    /**
     * This one message covers two outcomes, a failed application and a repeated one, so the caller
     * needs no separate string to tell them apart.
     */
    public final String guild_apply_failed = "Echec de la candidature ou candidature deja envoyee a cette guilde.";
    public final String already_in_guild = "Vous etes deja dans une guilde";
    public final String max_guild_request_reached = "Nombre maximum de demandes atteint";
    public final String guild_cant_accept_anymore_member = "La guilde ne peut plus accepter de demandes";
    public final String searching_dot = "Recherche...";
    public final String update_guild_info_successfully = "Informations de la guilde mises a jour avec succes";
    public final String update_guild_info_failed = "Echec de la mise a jour des informations de la guilde";
    public final String you_were_kicked_from_the_guild = "Vous avez ete expulse de la guilde";
    public final String guild_has_no_member = "Votre guilde n'a aucun membre. Invitez d'autres joueurs a rejoindre votre guilde.";

    // ==================================================================================
    // GUILD MISC
    // ==================================================================================

    public final String space_guild_boss_keys = " Cles du boss de guilde";
    public final String acution_bid_failed = "Vous ne pouvez pas enchérir pour le moment";

    /**
     * Both boost fields end with "x", so a multiplier appended directly reads "Augmenter x2".
     */
    public final String rnd_ads_boost = "Augmenter x";
    public final String rnd_ads_boost_paid = "Tous les utilisateurs payants bénéficieront d'un boost x";

    // ==================================================================================
    // ALERTS
    // ==================================================================================

    public final String arena2024_alert_title = "Arena 2024";
    public final String arena2024_alert_description = "Cette nouvelle fonctionnalité concerne uniquement les nouveaux comptes à partir de 2023";

    public final String giftcode_alert_title = "Gift code";
    public final String giftcode_alert_description = "Veuillez d'abord créer un compte de jeu.";

    public final String server_boss_title = "Week-end effrayant";
    public final String server_boss_description = "Tuez ce boss aussi vite que possible!";
    public final String boss_party_quick_pass_keys = "BP Q.Pass";

    // ==================================================================================
    // SUBSCRIPTION
    // ==================================================================================

    public final String subscription_day = "Jour ";
    public final String subscription_now = "MAINTENANT: ";
    public final String nw_change_name = "Changer de nom";
    public final String nw_plz_add_hero = "Veuillez d'abord ajouter votre héros";
    public final String now = "Maintenant";
    public final String day = "Jour";

    public final String forgotpass = "Mot de passe oublié";

    /**
     * This long instruction is one field. A change to the list of details asked for is made only
     * here for the French text.
     */
    public final String forgotpass_des = "Pour réinitialiser votre mot de passe, veuillez nous envoyer votre nom d'utilisateur en jeu, le nom de votre appareil, la date de création de votre compte, votre dernière connexion, votre pays, quelques reçus d'achat. Ne donnez votre mot de passe à personne, nous ne vous demandons jamais votre mot de passe.";
    public final String contact_support_email = "Contactez le support:";

    public final String buyout = "Rachat";

    public final String scamwaring_title = "ALERTE ARNAQUE DE COMPTE";

    /**
     * The scam warning's three lines are separate constants. They are shown under scamwaring_title
     * as however many lines the caller reads.
     */
    public final String scamwaring_content_line1 = "Ne partagez votre compte avec personne, y compris les personnes pretendant etre des YouTubers ou proposant un echange de comptes.";
    public final String scamwaring_content_line2 = "Les admins/GM ne vous demanderont JAMAIS votre mot de passe.";
    public final String scamwaring_content_line3 = "Les comptes perdus a cause du partage d'informations peuvent etre difficiles a recuperer.";

    public final String change_password = "Changer le mot de passe";
    public final String old_password = "Ancien mot de passe";
    public final String new_password = "Nouveau mot de passe";
    public final String password_is_too_short = "Le mot de passe est trop court";

    // ====================================================================================
    // MESSAGE FORMAT
    // ====================================================================================

    public String a_colon_b_tmp(String left, String right) {
        // This joins left and right with " : ", a space on both sides of the colon as French
        // typography uses. "Or" and "500" give "Or : 500".
        return TextFormat.appendTmp(left, " : ", right);
    }

    public CharSequence a_colon_btmp(String left) {
        // This returns only the left part and the separator as a CharSequence builder. The caller
        // adds the right side itself.
        return TextFormat.builderTmp(left, " : ");
    }

    public String a_percent_tmp(int value) {
        // The integer is first formatted by TextFormat.niceIntegerTmp, and " %" with a space is
        // then appended to that formatted text.
        return TextFormat.appendTmp(TextFormat.niceIntegerTmp(value), " %");
    }

    public String a_seconds_tmp(int value) {
        // No space is placed before "s" here, unlike a_splash_b_seconds_tmp's " s". 5 reads "5s",
        // while the pair 3 and 10 there reads "3/10 s".
        return TextFormat.appendTmp(value, "s");
    }

    public CharSequence a_splash_b_btmp(int left, int right) {
        // This is the builder form of the "left/right" ratio with no spaces, so 3 and 10 give
        // "3/10". a_splash_b_tmp calls it and converts the result.
        return TextFormat.builderTmp(left, "/", right);
    }

    public String a_splash_b_percent_tmp(int left, int right) {
        // The percent sign goes after the whole ratio, so 3 and 10 give "3/10 %". It is not
        // applied to each number.
        return TextFormat.appendTmp(left, "/", right, " %");
    }

    public String a_splash_b_seconds_tmp(int left, int right) {
        return TextFormat.appendTmp(left, "/", right, " s");
    }

    public String a_splash_b_tmp(int left, int right) {
        // This delegates to a_splash_b_btmp and calls toString, so both forms give the same text,
        // one as a String and one as a CharSequence.
        return a_splash_b_btmp(left, right).toString();
    }

    public String a_splash_b_units_tmp(int left, int right) {
        // " unités" follows the ratio, so 4 and 6 give "4/6 unités". a_units_tmp gives the
        // single-number form.
        return TextFormat.appendTmp(left, "/", right, " unités");
    }

    public String a_units_tmp(int value) {
        return TextFormat.appendTmp(value, " unités");
    }

    public String again_multiple_times(int value) {
        // The count sits between fixed words, so 3 gives "Encore 3 fois".
        return TextFormat.appendTmp("Encore ", value, " fois");
    }

    public String at_campaign_level_mission_tmp(String name, String name2, String name3) {
        // The arguments fill three slots in order: name is the map, name2 the level and name3 the
        // mission.
        return TextFormat.appendTmp("Sur la carte ", name, " niveau ", name2, ", mission ", name3);
    }

    public CharSequence attack_space_x(String name) {
        // attack_space_x and attacked_by_space_x join a fixed prefix directly to the name.
        // attacked_by_btmp adds ": " between them instead.
        return TextFormat.builderTmp("Attaque ", name);
    }

    public CharSequence attacked_by_btmp(String name) {
        return TextFormat.builderTmp("Attaqué par : ", name);
    }

    public CharSequence attacked_by_space_x(String name) {
        return TextFormat.builderTmp("Attaqué par ", name);
    }

    public CharSequence auto_fight_win_percent_btmp(int value) {
        // The win percent goes between "Victoire " and " %". 75 gives "Combat auto - Victoire 75
        // %".
        return TextFormat.builderTmp("Combat auto - Victoire ", value, " %");
    }

    public String betting_cooldown_description_tmp(int value) {
        // The value is read as a number of minutes. The wait itself is decided by the caller.
        return TextFormat.appendTmp("Désolé, vous devez attendre ", value, " minutes avant de pouvoir miser de nouveau.");
    }

    public CharSequence boost_percent(int value) {
        return TextFormat.builderTmp("Boost ", value, " %");
    }

    public CharSequence can_do_max_quest_btmp(int value) {
        // The value is the limit on quests run at the same time, for example 3 gives "...que 3
        // quêtes simultanément".
        return TextFormat.builderTmp("Vous ne pouvez faire que ", value, " quêtes simultanément");
    }

    public CharSequence can_not_get_island_history_error_code_btmp(int value) {
        // The numeric code sits inside parentheses in the middle of the sentence, so the message
        // still reads through after it.
        return TextFormat.builderTmp("Impossible d'accéder à l'historique de l'île (error code: ", value, "), veuillez réessayer ultérieurement");
    }

    public String can_not_rob_player_error_code_tmp(int value) {
        // This method and the next two share one layout: a fixed failure phrase, the code in
        // parentheses, then the retry advice.
        return TextFormat.appendTmp("Impossible de défier ce joueur pour le moment (error code: ", value, "), veuillez réessayer ultérieurement");
    }

    public String can_not_search_players_to_rob_error_code_tmp(int value) {
        return TextFormat.appendTmp("Impossible de trouver des joueurs à défier (error code: ", value, "), veuillez réessayer ultérieurement");
    }

    public String can_not_start_farm_error_code_tmp(int value) {
        return TextFormat.appendTmp("Impossible d'envoyer une patrouille (code erreur : ", value, "), veuillez réessayer ultérieurement");
    }

    public String conquer_in_tmp(String name) {
        // A \n separates "Terminé dans" from name, so the time text appears on its own second
        // line.
        return TextFormat.appendTmp("Terminé dans\n", name);
    }

    public CharSequence conquer_level_btmp(int value) {
        // The number follows "Niveau quêtes " directly, for example 4 gives "Niveau quêtes 4".
        return TextFormat.builderTmp("Niveau quêtes ", value);
    }

    public String controller_connected(String name) {
        // The controller name sits between "Manette " and the state word. controller_disconnected
        // uses the same layout with "déconnectée".
        return TextFormat.appendTmp("Manette ", name, " connectée");
    }

    public String controller_disconnected(String name) {
        return TextFormat.appendTmp("Manette ", name, " déconnectée");
    }

    public String cosmetic_out_of_use(String name) {
        // The name is wrapped in single quotes inside the sentence.
        return TextFormat.appendTmp("Le cosmetique '", name, "' n'a plus d'utilisations");
    }

    public String daily_reward_future_message_tmp(int value) {
        // The value is the number of rewards still needed before this one.
        return TextFormat.appendTmp("Vous obtiendrez cette récompense après avoir reçu ", value, " récompenses.");
    }

    public CharSequence daily_rewards_title_btmp(int left, int right) {
        // left is a 0-based month index used with no check, so it must be 0..11. right is a count.
        // left 2 and right 7 give "Mars Récompenses", a line break, then "Vous avez reçu 7
        // récompenses ce mois-ci.".
        return TextFormat.builderTmp(monthsOfYear[left], " Récompenses\nVous avez reçu ", right, " récompenses ce mois-ci.");
    }

    public String device_speed_slow_please_choose_other(int value1, int value2) {
        return TextFormat.appendTmp("Your Les performances de votre appareil sont insuffisantes pour jouer sur ce serveur. Veuillez choisir un autre serveur");
    }

    public String do_to_open_campaign_map_tmp(String name) {
        // The three do_to_ methods put the caller's text first and a fixed French suffix after it,
        // so name must already be a complete phrase.
        return TextFormat.appendTmp(name, " pour débloquer cette carte");
    }

    public String do_to_unlock_tmp(String name) {
        return TextFormat.appendTmp(name, " à débloquer");
    }

    public String do_to_upgrade_tmp(String name) {
        return TextFormat.appendTmp(name, " à améliorer");
    }

    public String done_farm_island_tmp(String name) {
        // The name follows "Patrouille effectuée " with one space.
        return TextFormat.appendTmp("Patrouille effectuée ", name);
    }

    public CharSequence download_progress_btmp(float left, String right) {
        // right is joined straight after the float with no separator, so any space or unit symbol
        // must be inside right.
        return TextFormat.builderTmp("Téléchargé : ", left, right);
    }

    public String drop_at_campaign_level_tmp(String name, String name2) {
        // The map name comes before the level name, matching the order of the arguments.
        return TextFormat.appendTmp("Disponible sur la carte ", name, " au niveau ", name2);
    }

    public String drop_percent(float value) {
        // The value falls into fixed bands, tested from the highest down, and each band returns a
        // range label. 85 gives "80-100 %", 100 or more gives "100 %", and 1.5 gives "0-2 %".
        // Zero, negatives and NaN fail every comparison and reach the last return.
        if (value >= 100) return "100 %";
        if (value >= 80) return "80-100 %";
        if (value >= 60) return "60-80 %";
        if (value >= 40) return "40-60 %";
        if (value >= 20) return "20-40 %";
        if (value >= 10) return "10-20 %";
        if (value >= 5) return "5-10 %";
        if (value >= 2) return "2-5 %";
        if (value > 0) return "0-2 %";
        return "Jamais ^^";
    }

    public String end_battle_after_details2_tmp(int value, int value2) {
        // value is the current time and value2 the target, but the target is printed first. value
        // 45 and value2 60 give "...plus de 60 secondes (En cours : 45 secondes)".
        return TextFormat.appendTmp("Terminer le combat en plus de ", value2, " secondes (En cours : ", value, " secondes)");
    }

    public String end_battle_after_details_tmp(int value) {
        // This is the single-value form: value is the target number of seconds and no current
        // value is shown.
        return TextFormat.appendTmp("Terminer le combat en plus de ", value, " secondes");
    }

    public String end_battle_before_details2_tmp(int value, int value2) {
        // The argument order matches end_battle_after_details2_tmp. value2 is the target printed
        // first and value is the current number in parentheses.
        return TextFormat.appendTmp("Terminer le combat en moins de ", value2, " secondes (En cours : ", value, " secondes)");
    }

    public String end_battle_before_details_tmp(int value) {
        return TextFormat.appendTmp("Terminer le combat en moins de ", value, " secondes");
    }

    public CharSequence feature_reward_desc_with_end_btmp(String endDate) {
        // endDate goes through DateUtils.getNormalDateFromSqlDate before it is appended, and a \n
        // puts the date on a line of its own.
        return TextFormat.builderTmp("Les fragments s'arreteront le \n", DateUtils.getNormalDateFromSqlDate(endDate));
    }

    public CharSequence final_betting_btmp(int gems) {
        // gems is the final stake, appended after "Dernière mise : ".
        return TextFormat.builderTmp("Dernière mise : ", gems);
    }

    public CharSequence friend_reach_level_btmp(String value) {
        // value is a String, so a level name or number is inserted exactly as passed.
        return TextFormat.builderTmp("Vos amis ont atteint le niveau ", value);
    }

    public CharSequence full_reward_after_battles_btmp(int value, int value2) {
        // value is the number of rounds inserted into the sentence.
        return TextFormat.builderTmp("Récompense complète après ", value, " rounds");
    }

    public String generate_units_details2_tmp(int value, int value2) {
        // value2 is the target and is printed first, and value is the current count in
        // parentheses. value 3 and value2 10 give "Générer au moins 10 unités (En cours : 3
        // unités)".
        return TextFormat.appendTmp("Générer au moins ", value2, " unités (En cours : ", value, " unités)");
    }

    public String generate_units_details_tmp(int value) {
        return TextFormat.appendTmp("Générer au moins ", value, " unités");
    }

    public String guild_boss_level(int level) {
        // This uses TextFormat.append rather than appendTmp, and the level follows "Niveau: ". The
        // guild methods here write the colon with no space before it.
        return TextFormat.append("Niveau: ", level);
    }

    public String guild_kick_comfirmation(String name) {
        // The question mark follows the name with no space, so "Alex" reads "Voulez-vous expulser
        // Alex?".
        return TextFormat.append("Voulez-vous expulser ", name, "?");
    }

    public String guild_promo_comfirmation(String name) {
        return TextFormat.append("Voulez-vous promouvoir ", name, " en tant que chef?");
    }

    public String hero_health_remain_details2_tmp(int value, int value2) {
        // value2 is the target health percent and is printed first, and value is the current
        // percent in parentheses.
        return TextFormat.appendTmp("Reste ", value2, " % (En cours : ", value, " %) de la santé du héros après le combat.");
    }

    public String hero_health_remain_details_tmp(int value) {
        return TextFormat.appendTmp("Reste ", value, " % de la santé du héros après le combat.");
    }

    public String heroes_package_num_heroes_selected(int count) {
        // The count comes first and the English words after it.
        return TextFormat.append(count, " heroes selected.");
    }

    public CharSequence information(String name) {
        // The name comes before " Information", so "Boss" gives "Boss Information".
        return TextFormat.builderTmp(name, " Information");
    }

    public String invalid_token(String name) {
        // The builder's text is turned into a String with toString, so the caller gets a String
        // that does not change.
        return TextFormat.builderTmp("Authentification client non valide (", name, "). Veuillez réessayer.").toString();
    }

    public String kill_units_details2_tmp(int value, int value2) {
        // value2 is the target and value the current count, in the same order as
        // generate_units_details2_tmp.
        return TextFormat.appendTmp("Tuer au moins ", value2, " units (En cours : ", value, " unités)");
    }

    public String kill_units_details_tmp(int value) {
        return TextFormat.appendTmp("Tuer au moins ", value, " unités");
    }

    public CharSequence level_btmp(int value) {
        // level_btmp takes an int and returns a builder. level_tmp, further down, takes a String
        // and returns a String with the same prefix.
        return TextFormat.builderTmp("Niveau ", value);
    }

    public CharSequence level_name_title(String right, String left) {
        // right is printed before left: "Niveau ", then right, then " : ", then left.
        return TextFormat.builderTmp("Niveau ", right, " : ", left);
    }

    public String level_only_open_at_day_of_week_tmp(int value) {
        // The index is clamped into 0..6, so it never throws. 9 gives Samedi and -1 gives
        // Dimanche. The sentence here starts with a lowercase "ce", unlike the plural method
        // below.
        return TextFormat.appendTmp("ce niveau est seulement disponible : ", daysOfWeek[MathUtils.clamp(value, 0, daysOfWeek.length - 1)]);
    }

    public String level_only_open_at_days_of_week(boolean[] value) {
        // Each true position in value names the day at that index in daysOfWeek. value must
        // therefore have no more than seven entries, or the lookup throws
        // ArrayIndexOutOfBoundsException.
        StringBuilder b = new StringBuilder();
        b.append("Ce niveau est seulement disponible : ");
        boolean append = false;
        for (int i = 0; i < value.length; i++) {
            if (value[i]) {
                // Each chosen day is followed by ", " so that the next day can be added without a
                // check. The final separator is removed afterwards.
                b.append(daysOfWeek[i]).append(", ");
                append = true;
            }
        }
        if (append) {
            // This removes the last ", ". {false, true, false, true, false, false, false} gives
            // "Ce niveau est seulement disponible : Lundi, Mercredi". When no day is true, append
            // stays false and nothing is removed, so the text ends at ": ".
            b.delete(b.length() - 2, b.length());
        }
        return b.toString();
    }

    public String level_tmp(String value) {
        return TextFormat.appendTmp("Niveau ", value);
    }

    public String like_us_to_receive_tmp(int value) {
        // The gem count sits between a fixed request and "gemmes". share_us_to_receive_tmp and
        // vote_us_to_receive_tmp follow the same layout.
        return TextFormat.appendTmp("Aimez-nous sur Facebook pour obtenir ", value, " gemmes");
    }

    public CharSequence loading_btmp(float progress) {
        // progress is appended as a float with no unit or percent sign added.
        return TextFormat.builderTmp("Chargement ", progress);
    }

    /**
     * The first four parameters are the required amounts and the last four are the held amounts,
     * in the same resource order: gold, gems, tickets, then ad.
     */
    public String missing_gold_gems_tickets_ad_point(int goldRequire, int gemsRequire, int ticketsRequire, int adRequire, int gold, int gems, int ticket, int ad) {
        // Each resource that is short adds one part: the shortfall, its word and a trailing space.
        // With goldRequire 500 and gold 200 the gold part is "300 or ". A resource at or above its
        // requirement adds an empty string, so when nothing is missing only "Manque " remains.
        return TextFormat.appendTmp("Manque ",
                gold < goldRequire ? (goldRequire - gold) + " or " : "",
                gems < gemsRequire ? (gemsRequire - gems) + " gemmes " : "",
                ticket < ticketsRequire ? (ticketsRequire - ticket) + " crocs " : "",
                ad < adRequire ? (adRequire - ad) + " tours " : "");
    }

    public CharSequence name_complete_status_btmp(String name, boolean checked) {
        // Both outcomes add a suffix. name_completed_btmp, below, adds one only when check is true
        // and leaves name alone otherwise.
        return TextFormat.builderTmp(name, checked ? " (Terminé)" : " (Non terminé)");
    }

    public CharSequence name_completed_btmp(String name, boolean check) {
        return TextFormat.builderTmp(name, check ? " (Terminé)" : "");
    }

    public CharSequence name_with_level_btmp(String name, int level) {
        // The level is placed inside parentheses after the name, so "Orc" and 5 give "Orc (Niveau
        // 5)".
        return TextFormat.builderTmp(name, " (Niveau ", level, ")");
    }

    public String new_data_description(String value) {
        // value is the list of updated parts, inserted exactly as passed before the question.
        return TextFormat.appendTmp("Le jeu a de nouvelles données pour : ", value, ". Désirez-vous le mettre à jour ?");
    }

    public CharSequence next_once_reward_on_day_of_week(int value) {
        // value indexes daysOfWeek with no clamp, so it must be 0..6. This uses TextFormat.builder
        // rather than builderTmp.
        return TextFormat.builder("Prochaine récompense unique le ", daysOfWeek[value]);
    }

    public String not_generate_details_tmp(int value) {
        // Only the current count appears here. This message states the target is zero units.
        return TextFormat.appendTmp("Ne générer aucune unité. (En cours : ", value, " unités)");
    }

    public CharSequence on_time_x(String left) {
        // on_time_x joins "Dans " directly to the given time text.
        return TextFormat.builderTmp("Dans ", left);
    }

    public CharSequence open_at_days_time_ranges_btmp(boolean[] days, DynamicIndex.TimeRange[] ranges) {
        // all starts true and becomes false at the first unselected day. A null or empty days
        // array leaves it true, so the text takes the every-day branch and days is never indexed.
        boolean all = true;

        if (days != null) {
            for (boolean b : days) {
                if (!b) {
                    all = false;
                    break;
                }
            }
        }

        // This is libGDX's StringBuilder, which exposes length as a public field and is returned
        // as a CharSequence.
        com.badlogic.gdx.utils.StringBuilder b = TextFormat.builderTmp("Disponible ");

        // When only some days are allowed, the chosen days are listed, the last ", " is removed,
        // and ". À " follows. When every day is allowed, only "à " is added after "Disponible ".
        if (!all) {
            b.append("le ");
            boolean append = false;
            for (int i = 0; i < days.length; i++) {
                if (days[i]) {
                    b.append(daysOfWeek[i]).append(", ");
                    append = true;
                }
            }
            if (append) {
                // This removes the last two characters, the ", " left after the last day.
                // setLength is used because this builder type keeps its length in a field.
                b.setLength(b.length - 2);
            }
            b.append(". À ");
        }
        else {
            b.append("à ");
        }

        // The ranges are written as start-end and joined by ", " with none after the last. Days
        // {true, false, false, false, false, false, true} and ranges printing 8-10 and 20-22 give
        // "Disponible le Dimanche, Samedi. À 8-10, 20-22". An empty ranges array adds nothing.
        for (int i = 0, n = ranges.length; i < n; i++) {
            DynamicIndex.TimeRange r = ranges[i];
            b.append(r.start).append("-").append(r.end);
            if (i < n - 1) {
                b.append(", ");
            }
        }

        return b;
    }

    public CharSequence open_left(int value) {
        // value is the number of uses left, placed inside the parentheses before "restant".
        return TextFormat.builderTmp("Disponible (", value, " restant)");
    }

    public CharSequence or_buy_btmp(int value) {
        return TextFormat.builderTmp("Ou acheter ", value);
    }

    public String party_must_have_num_hero_to_fight(int number) {
        // number is the minimum party size, and it is inserted between the fixed words.
        return TextFormat.append("Le groupe doit avoir au moins ", number, " heros pour combattre");
    }

    public CharSequence pause_level(String value) {
        return TextFormat.builderTmp("Pause - Niveau ", value);
    }

    public CharSequence pay_with_mobile_card(boolean gems) {
        // The flag picks the currency word: true gives "gemmes" and false gives "or".
        return TextFormat.builderTmp("Payer ", gems ? "gemmes" : "or", " avec une carte prépayée");
    }

    public String ping_high_please_choose_other(long value, long value2) {
        // Both ping values are longs. value is the measured ping and value2 the allowed maximum
        // shown after "<=".
        return TextFormat.appendTmp("Votre ping (", value, ") est trop élevé, vous ne pouvez pas jouer sur ce serveur. (ping requis <= ", value2, "). Veuillez choisir un autre serveur");
    }

    public String please_select_num_heroes(int count) {
        // This builds an English sentence with count in the middle, using TextFormat.append.
        return TextFormat.append("Please select ", count, " heroes");
    }

    public CharSequence progress_btmp(int left, int right) {
        // Spaces surround the slash here, so 3 and 10 give "Progrès : 3 / 10", unlike the
        // spaceless a_splash_b forms.
        return TextFormat.builderTmp("Progrès : ", left, " / ", right);
    }

    public String quick_sell_items_tmp(int value) {
        return TextFormat.appendTmp("Vente rapide de ", value, " objets");
    }

    public String race_type(RaceType rt) {
        // This returns the matching field for Daily, Weekly and Monthly, and "Inconnu" for any
        // other constant. Switching on a null rt throws NullPointerException.
        switch (rt) {
            case Daily: {
                return daily;
            }
            case Weekly: {
                return weekly;
            }
            case Monthly: {
                return monthly;
            }
            default: {
                return "Inconnu";
            }
        }
    }

    public String receive_ad_point(int value) {
        // The count is formatted with TextFormat.niceIntegerTmp before " tours" is appended.
        // a_percent_tmp uses the same formatting.
        return TextFormat.appendTmp("Reçu ", TextFormat.niceIntegerTmp(value), " tours");
    }

    public CharSequence receive_gems_from_tapjoy_btmp(int value) {
        return TextFormat.builderTmp("Reçu : ", value, " gemmes de la part de Tapjoy");
    }

    public CharSequence receive_lost_amout(int value) {
        // The sign chooses the word and Math.abs removes the sign, so -250 is shown as "Perdu "
        // followed by 250. Zero counts as received. Integer.MIN_VALUE stays negative under
        // Math.abs because its positive value overflows int.
        return TextFormat.builderWithNiceIntegerTmp(value >= 0 ? "\u00a0Reçu " : "Perdu ", Math.abs(value));
    }

    public CharSequence region_top(String name) {
        // The name goes after "Champion de ".
        return TextFormat.builderTmp("Champion de ", name);
    }

    public CharSequence remain_reward_after_x_roberies_btmp(int value) {
        // value is the number of raids after which the remaining reward applies.
        return TextFormat.builderTmp("Récompense restante après ", value, " pillages");
    }

    public String remember_username_and_password_btmp(String username, String password) {
        // Both values go into parentheses in the sentence, the username first and the password
        // second.
        return TextFormat.builderTmp("Veuillez vous souvenir de votre identifiant (", username, ") et mot de passe (", password, ") pour vous connecter ultérieurement à d'autres appareils.").toString();
    }

    public String remember_username_btmp(String username) {
        // This is the same sentence as above but with only the username inserted, and the password
        // is mentioned without its value.
        return TextFormat.builderTmp("Veuillez vous souvenir de votre identifiant (", username, ") et mot de passe pour vous connecter ultérieurement à d'autres appareils.").toString();
    }

    public String requested_but_server_return_error_tmp(int value) {
        // The server's error number is appended directly after "Erreur du serveur ".
        return TextFormat.appendTmp("Erreur du serveur ", value);
    }

    public CharSequence require_hero_level_btmp(int value) {
        return TextFormat.builderTmp("Requiert héros niveau ", value);
    }

    public String result_of_combination_tmp(DynamicIndex.Combination name) {
        // The combination's display name comes from CombinationEngine.getCombinationName, not from
        // the object passed, and is appended after the fixed phrase.
        return TextFormat.appendTmp("Résultat de la combinaison ", CombinationEngine.getCombinationName(name));
    }

    public CharSequence result_on_date_btmp(String date) {
        // date is inserted exactly as passed. feature_reward_desc_with_end_btmp, by contrast,
        // converts its date through DateUtils first.
        return TextFormat.builderTmp("Résultats le ", date);
    }

    public CharSequence return_gems_btmp(int value) {
        // value is the number of gems returned, placed between "Rendu : " and " gemmes".
        return TextFormat.builderTmp("Rendu : ", value, " gemmes");
    }

    public CharSequence reward_each_x_win(int value) {
        // value is the number of wins between rewards, for example 5 gives "Récompense toutes les
        // 5 victoires".
        return TextFormat.builderTmp("Récompense toutes les ", value, " victoires");
    }

    public CharSequence robbed_by_btmp(String name) {
        // robbed_by_btmp returns a builder. robbed_by_space, higher up, holds the same "Pillé par
        // " prefix as a plain field.
        return TextFormat.builderTmp("Pillé par ", name);
    }

    public String server_full_cant_connect(int value) {
        // value is a user count shown in parentheses at the end, after the apology.
        return TextFormat.appendTmp("Impossible de se connecter, serveur plein. Veuillez nous excuser.(", value, " users)");
    }

    public String share_us_to_receive_tmp(int value) {
        return TextFormat.appendTmp("Partagez sur Facebook pour obtenir ", value, " gemmes");
    }

    public String stats_name(String statsKey) {
        // The lookup returns the French label stored by the constructor for an exact key match. A
        // key that was not stored gives null from HashMap.get, not the key itself.
        if (statsNameMap != null) {
            return statsNameMap.get(statsKey);
        }
        return statsKey;
    }

    public CharSequence suggestions_to_win_level_btmp(String name) {
        // The level name follows the fixed phrase directly.
        return TextFormat.builderTmp("Suggestions pour gagner le niveau ", name);
    }

    public String text_then_ping_tmp(String name, long value) {
        // The ping is placed in parentheses after name, so "Europe" and 80 give "Europe (ping :
        // 80)".
        return TextFormat.appendTmp(name, " (ping : ", value, ")");
    }

    public CharSequence today_attack_chances(int value, int value2) {
        // value is the number of attacks so far and value2 the daily limit, joined by "/" with no
        // spaces.
        return TextFormat.builderTmp("Nombre d'attaques d'aujourd'hui : ", value, "/", value2);
    }

    public CharSequence top_players_will_receive_btmp(int value) {
        // value is the number of top players receiving the reward, and a colon ends the line so
        // that a list can follow.
        return TextFormat.builderTmp("Les ", value, " meilleurs joueurs recevront :");
    }

    public String unknown_return_code(int value) {
        // The code goes into parentheses, and the builder is turned into a String for the caller.
        return TextFormat.builderTmp("Erreur inconnue (code : ", value, "), veuillez réessayer ultérieurement").toString();
    }

    public CharSequence upgrade_conquer_to_receive_more_gold(int value) {
        // value is a percentage of gold, and " % d'or." follows it.
        return TextFormat.builderTmp("Améliorer pour que les quêtes rapportent ", value, " % d'or.");
    }

    public CharSequence upgrade_to_level_btmp(int value) {
        // The level follows "Niv." with no space, so 4 gives "Améliore au Niv.4".
        return TextFormat.builderTmp("Améliore au Niv.", value);
    }

    public String use_hero_details_tmp(String name) {
        // The hero name sits between "Choisir " and " pour ce combat.".
        return TextFormat.appendTmp("Choisir ", name, " pour ce combat.");
    }

    public String use_hero_tmp(String name) {
        return "Utiliser";
    }

    public CharSequence view_mission_btmp(int num) {
        return TextFormat.builderTmp("Voir mission (", num, ")");
    }

    public String vote_us_to_receive_tmp(int value) {
        // The gem count sits between a fixed request and "gemmes", as in like_us_to_receive_tmp.
        return TextFormat.appendTmp("Votez pour nous pour recevoir ", value, " gemmes");
    }

    public String win_campaign_level_tmp(String name, String name2) {
        // The arguments are printed in reverse order: name2, the level, comes before name, the
        // map.
        return TextFormat.appendTmp("Gagner le niveau ", name2, " sur la carte ", name);
    }

    public String win_campaign_level_to_betting_tmp(String name2) {
        // Only the level name is needed here. Both this message and
        // win_campaign_level_to_join_online_tmp put it after "niveau ".
        return TextFormat.appendTmp("Terminer le niveau ", name2, " de la campagne pour miser des gemmes.");
    }

    public String win_campaign_level_to_join_online_tmp(String name2) {
        return TextFormat.appendTmp("Terminez le niveau ", name2, " de la campagne pour rejoindre l'arène");
    }

    public final String win_campaign_level_to_open(String campaignName, String levelName) {
        // This method is final, so a subclass cannot override it. The campaign name comes before
        // the level name and both are joined with TextFormat.append.
        return TextFormat.append("Gagnez la campagne ", campaignName, " - niveau ", levelName, " pour débloquer.");
    }

    public CharSequence win_level_to_unlock(String value) {
        // win_level_to_unlock returns a builder and mentions the campaign.
        // win_level_to_unlock_tmp, next, returns a String without that word.
        return TextFormat.builderTmp("Vous devez terminer le niveau ", value, " de la campagne pour débloquer");
    }

    public String win_level_to_unlock_tmp(String name2) {
        return TextFormat.appendTmp("Terminer le niveau ", name2, " pour débloquer");
    }

    public String you_can_use_num_times_cosmetic(int num) {
        // num is the number of uses, inserted before "fois".
        return TextFormat.append("Vous pouvez utiliser ", num, " fois");
    }

    public CharSequence you_have_x_times_to_rob_btmp(int value) {
        // value is the number of raids still allowed.
        return TextFormat.builderTmp("Vous pouvez encore défier des joueurs ", value, " fois");
    }

    public CharSequence you_will_have_x_times_to_rob_btmp(int value) {
        // value is the number of future raids, and the text keeps "(s)" so that singular and
        // plural both read correctly.
        return TextFormat.builderTmp("Vous aurez ", value, " occasion(s) de défier d'autres joueurs.");
    }

    // ====================================================================================
    // ENUM NAMES
    // ====================================================================================

    public String race_type(int type) {
        // The int code is turned into a RaceType by RaceType.getByCode and then handled by the
        // RaceType overload's switch, so both overloads return the same labels.
        return race_type(RaceType.getByCode(type));
    }
}
