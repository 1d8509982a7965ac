/*
 * Supplies the game's Spanish interface text. Fixed labels, messages and tutorial lines are public
 * final String fields. Methods build the messages that carry numbers, names or dates, mostly by
 * passing literal fragments and arguments in reading order to TextFormat and returning either a
 * String or the CharSequence it gives back. A few compute the text themselves: bucketing a drop
 * chance, mapping race types, border tiers and stat keys, and listing open weekdays and time
 * ranges. Private tables filled at construction (stat names, weekdays from Sunday, months, border
 * colours) are read by index, clamped in some methods and not in others.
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
 * Within this class the stat map is written only by its instance initializer, and the three name
 * arrays are only read, so after construction an instance's lookups give the same answers on every
 * call. Field names record the shape of the text. A _colon name ends with a colon, and _space
 * marks a trailing space, while a space_ prefix marks a leading one. An _enter name holds a line
 * break, and an _UP name is upper case.
 */
public class T_es {
    /*************************************************************************
     ***************************** Tutorials *********************************
     *************************************************************************/

    // Generic
    private final HashMap<String, String> statsNameMap = new HashMap<String, String>();
    {
        // Keys must match exactly, because HashMap lookups are case-sensitive. A key with no entry
        // here makes stats_name return null, not a label.
        statsNameMap.put("hero_mana", "Maná");
        statsNameMap.put("hero_mana_regen_speed", "Regeneración de maná");
        statsNameMap.put("hero_health", "Salud");
        statsNameMap.put("hero_armor", "Armadura");
        statsNameMap.put("hero_speed", "Velocidad");
        statsNameMap.put("hero_reflect_damage_ratio", "Reflejar índice de daños");

        // hero_speed and skill_speed both map to "Velocidad", so these two stats show the same
        // label. The unit_ entries add "de unidad" to keep unit stats apart from the hero's.
        statsNameMap.put("skill_attack_speed", "Velocidad de ataque");
        statsNameMap.put("skill_mana_cost", "Coste de maná");
        statsNameMap.put("skill_damage", "Daños");
        statsNameMap.put("skill_critical_chance", "Oportunidad crít.");
        statsNameMap.put("skill_speed", "Velocidad");
        statsNameMap.put("skill_life_time", "Tiempo de vida");
        statsNameMap.put("skill_life_steal_ratio", "Índice de robo de vida");

        // The food keys carry no prefix. unit_food_cost below is a separate key with its own
        // label, "Coste de comida".
        statsNameMap.put("food",  "Comida");
        statsNameMap.put("food_regen_speed",  "Regeneración de comida");

        // Every unit_ key except unit_food_cost ends its label with "de unidad". That keeps labels
        // such as unit_speed distinct from hero_speed and skill_speed.
        statsNameMap.put("unit_food_cost", "Coste de comida");
        statsNameMap.put("unit_health", "Salud de unidad");
        statsNameMap.put("unit_armor", "Armadura de unidad");
        statsNameMap.put("unit_speed", "Velocidad de unidad");
        statsNameMap.put("unit_range", "Alcance de unidad");
        statsNameMap.put("unit_damage", "Daño de unidad");
        statsNameMap.put("unit_critical_chance", "Oportunidad crít. de unidad");
        statsNameMap.put("unit_attack_delay", "Retraso de ataque de unidad");
        statsNameMap.put("unit_attack_speed", "Velocidad de ataque de unidad");
    }
    /**
     * Returns the label stored for the key by plain HashMap.get. For example,
     * stats_name("skill_damage") gives "Daños", while a key with no entry, such as "hero_level",
     * gives null. HashMap accepts a null key, so stats_name(null) also returns null instead of
     * throwing.
     */
    public String stats_name(String key) {
        if (statsNameMap != null)
            return statsNameMap.get(key);
        else
            return key;
    }
    /**
     * Weekday names are indexed from 0 = Domingo to 6 = Sábado. level_only_open_at_day_of_week_tmp
     * clamps into this range. The boolean-array methods and next_once_reward_on_day_of_week index
     * it directly, so an index outside 0..6 there throws ArrayIndexOutOfBoundsException.
     */
    private final String[] daysOfWeek = new String[] {
      "Domingo", "Lunes", "Martes", "Miércoles", "Jueves", "Viernes", "Sábado"
    };
    /**
     * Month names are indexed from 0 = Enero to 11 = Diciembre. daily_rewards_title_btmp reads
     * this array without clamping, so its month argument must be zero-based and within 0..11.
     */
    private final String[] monthsOfYear = new String[] {
            "Enero", "Febrero", "Marzo", "Abril", "Mayo", "Junio", "Julio", "Agosto", "Septiembre", "Octubre", "Noviembre", "Diciembre"
    };
    /**
     * Six border tiers in ascending order. hero_border_level maps a 1-based level onto this array
     * and clamps it, so any int picks one of these six names.
     */
    private final String[] hereBorderLevels = new String[] {
            "Blanco", "Verde", "Azul", "Púrpura", "Amarillo", "Rojo"
    };

    /**
     * Tutorial lines are named after a screen or event plus a 1-based step number. A _controller
     * or _remote suffix marks the wording used with a gamepad or remote. This step's controller
     * variant adds that the control guide is shown and can be opened from the pause dialog.
     */
    public final String tut_inBattleLevel1_1 = "¡Bienvenido al mundo de los héroes! Soy Vena y voy a ayudarte a convertirte en el mejor de los héroes.";
    public final String tut_inBattleLevel1_1_controller = "¡Bienvenido al mundo de los héroes! Soy Vena y voy a ayudarte a convertirte en el mejor de los héroes. Te voy a mostrar la guía de cómo controlar la batalla. Puedes acceder a ella desde el diálogo de la pausa.";
    /**
     * Steps 2 to 5 cover moving the hero, using a skill, spawning units and summoning support
     * heroes, in that order. The skill and spawn steps each name their cost (mana or food) and a
     * cooldown.
     */
    public final String tut_inBattleLevel1_2 = "Toca y arrastra ese botón para mover a tu héroe hacia la izquierda o hacia la derecha. También puedes tocar la pantalla para mover a tu héroe.";
    public final String tut_inBattleLevel1_3 = "Toca para usar la habilidad. Te costará maná y tiene tiempo de recarga.";
    public final String tut_inBattleLevel1_4 = "Toca para generar tus unidades. Te costará comida y también tiene tiempo de recarga.";
    public final String tut_inBattleLevel1_5 = "¡Toca para invocar héroes de apoyo!";

    /**
     * The four upgrade steps go from the upgrade button to one skill, then a reminder to keep
     * upgrading, and end at the button that starts the adventure.
     */
    public final String tut_upgradeThenGoCampaign_1 = "Selecciona este botón para mejorar las habilidades de tu héroe";
    public final String tut_upgradeThenGoCampaign_2 = "Esta es una habilidad de tu héroe. Selecciona para ver esa habilidad y hacer que sea más potente.";
    public final String tut_upgradeThenGoCampaign_3 = "Para que tu héroe sea más fuerte que otros héroes, acuérdate de mejorarlo.";
    public final String tut_upgradeThenGoCampaign_4 = "Selecciona aquí para comenzar tus aventuras.";

    /**
     * The level 2 start steps walk from the missions button to one mission and its objective icon,
     * and end with the reward for completing all of it.
     */
    public final String tut_startLevel2_1 = "Selecciona este botón para ver tus misiones en este nivel";
    public final String tut_startLevel2_2 = "Esta es una misión. Supera todos estos objetivos para obtener la recompensa";
    public final String tut_startLevel2_3 = "Selecciona este icono para ver más información acerca del objetivo";
    public final String tut_startLevel2_4 = "Trata de completar toda la misión para conseguir más oro y objetos excepcionales";

    public final String tut_inBattleLevel2_1 = "Toca este botón para poner el juego en pausa y revisar las misiones";
    /**
     * This controller/remote variant is spelled with in_battle, while the touch version above uses
     * inBattle, so the two names do not share a common prefix.
     */
    public final String tut_in_battleLevel2_1_controller_remote = "Vuelve a pulsar para poner el juego en pausa y revisar las misiones.";
    public final String tut_pauseBattleLevel2_1 = "Selecciona este botón para fijar los objetivos, de forma que puedas seguirlos fácilmente";

    // Unit Manage
    public final String tut_unitManage_1 = "Selecciona este icono para ver los detalles";
    public final String tut_unitManage_2 = "Selecciona este botón para mejorar tu unidad";
    /**
     * Equip and unequip share one button in this step, which matches the equip and unequip labels
     * further down.
     */
    public final String tut_unitManage_3 = "Selecciona este botón para poner o quitar el equipamiento de la unidad a tu elección";

    /**
     * The three combine steps explain a combination, its components and the combine button, in
     * that order.
     */
    public final String tut_combine_1 = "Esta es una combinación; reúne todos los componentes necesarios para crear una nueva más potente";
    public final String tut_combine_2 = "Son los componentes necesarios para combinar";
    public final String tut_combine_3 = "Cuando dispongas de todos los componentes necesarios, selecciona este botón para combinar";

    public final String tut_conquer_1 = "Esta es una misión; elige varias misiones para conquistar y obtener recompensas";
    /**
     * The conquest start step warns that missions take time and have to be claimed later.
     * tut_conquerClaim_1 below points at the claim button.
     */
    public final String tut_conquer_2 = "Selecciona este botón para iniciar la conquista. Todas las misiones requieren cierto tiempo para superarlas. Recuerda volver aquí para reclamar tu recompensa.";

    public final String tut_conquerClaim_1 = "Selecciona este botón para reclamar tu recompensa";

    public final String tut_battleArena_1 = "Selecciona este botón para buscar una partida. Gana esta partida para mejorar tu puntuación.";

    /**
     * The two auto-fight steps state its unlock condition, which is every mission of a level done.
     * complete_all_mission_to_auto_fight later repeats that condition as an error message.
     */
    public final String tut_autoFight_1 = "Tras superar todas las misiones de un nivel, se habilita la lucha automática";
    public final String tut_autoFight_2 = "La lucha automática es una manera fácil de conseguir más oro y componentes que poder combinar para obtener objetos más poderosos";

    public final String tut_remindConquer_1 = "Mientras tu héroe y tú estáis descansando, hay algunas misiones por tiempo que conquistar. Selecciona este botón para verlas.";

    public final String tut_remindAcademy_1 = "¿Te aburren los equipamientos antiguos y débiles de siempre? Recurre a este lugar para combinar equipamientos débiles en otro más poderoso";

    // How To Get
    public final String tut_howToGet_1 = "Selecciona este botón para ver cómo conseguirlo";

    // Help Battle Arena
    public final String tut_helpBattleArena_1 = "Aquí es donde mejoras tu clasificación";
    public final String tut_helpBattleArena_2 = "Aquí es donde puedes desafiar a otros jugadores para conseguir gemas";
    public final String tut_helpBattleArena_3 = "Aquí es donde puedes matar a los jefes de servidor con otros jugadores. Consúltalo a menudo para obtener información.";

    // In Tower Battle
    public final String tut_inTowerBattle_1 = "¡Te damos la bienvenida a un nuevo estilo de batalla!\nOlvídate de tener a un héroe como oponente: tu objetivo ahora es una torre oponente";
    /**
     * The first tower-battle line, just above, carries an embedded line break after the greeting.
     * This line and the next give the win condition and the two ways to lose: being killed and
     * running out of time.
     */
    public final String tut_inTowerBattle_2 = "Acaba con esta torre para ganar. Pero cuidado: un héroe oponente puede poner fin a tu vida antes de que eso suceda.";
    public final String tut_inTowerBattle_3 = "Y no te olvides del tiempo: si se agota, pierdes. ¡A luchar!";

    public final String tut_startChallengeLevel2_1 = "Los niveles de desafío te dan las partes del héroe al que ayudas";

    /*************************************************************************
     ****************************** Texts ************************************
     *************************************************************************/

    //****************************** Common *********************************/
    public final String ok = "OK";
    /**
     * Plain labels follow. Variants of one word differ only by the ending the name records. For
     * example, reward, reward_colon and reward_colon_space end in nothing, ":" and ": ", so the
     * right variant depends on what is joined after it.
     */
    public final String cancel = "Cancelar";
    public final String units = "Unidades";
    public final String support = "Apoyo";
    /**
     * The "\n" splits this label over two lines, so each word gets its own line.
     */
    public final String units_and_enter_support = "Unidades y\nApoyo";
    public final String armies = "Ejércitos";
    public final String equipments = "Equipamientos";
    public final String inventory = "Inventario";
    public final String units_colon = "Unidades:";
    public final String equipments_colon = "Equipamientos:";
    public final String drop_colon = "Soltado:";
    public final String win_colon = "Victoria:";
    public final String next = "Siguiente";
    public final String rewind = "Rebobinar";
    public final String quit = "Salir";
    public final String back = "Volver";
    public final String resume = "Reanudar";
    public final String buy = "Comprar";
    public final String choose = "Elegir";
    public final String sell = "Vender";
    /**
     * sell_space keeps a trailing space so a name or amount can be joined straight after it; sell
     * has none.
     */
    public final String sell_space = "Vender ";
    public final String go = "Ir";
    public final String current = "Actual";
    public final String select = "Seleccionar";
    public final String level = "Nivel";
    public final String equip = "Poner equipamiento";
    public final String unequip = "Quitar equipamiento";
    public final String view_details = "Ver detalles";
    public final String view_opponent = "Ver oponente";
    public final String combine = "Combinar";
    public final String match_making = "Haz partida";
    public final String free_battle = "Lucha libre";
    public final String server_boss = "Jefe serv.";
    public final String daily = "Diario";
    public final String weekly = "Semanal";
    public final String monthly = "Mensual";
    public final String refresh = "Actualizar";
    public final String history = "Historial";
    /**
     * after_space ends with a space so a duration can follow directly.
     */
    public final String after_space = "Después de ";
    public final String time = "Tiempo";
    public final String defense = "Defensa";
    public final String invite = "Invitar";
    public final String more = "Más";
    public final String news = "Noticias";
    public final String previous = "Anterior";
    public final String reward = "Recompensa";
    public final String reward_colon = "Recompensa:";
    public final String reward_colon_space = "Recompensa: ";
    public final String locked = "Bloqueado";
    public final String error = "Error";

    public final String damage = "Daño";
    public final String health = "Salud";
    public final String armor = "Armadura";
    public final String armor_plus = "Armadura+";
    public final String speed = "Velocidad";
    public final String mana = "Maná";
    /**
     * critical holds the same text as the skill_critical_chance and unit_critical_chance labels
     * start with, while critical_space below is the shorter "Crít. " prefix.
     */
    public final String critical = "Oportunidad crít.";
    public final String mana_cost = "Coste de maná";
    public final String food_cost = "Coste de comida";
    public final String reflect = "Reflejar índice";
    public final String range = "Alcance";
    public final String generate = "Generar";
    /**
     * avaiable and available, further down, both hold "Disponible". They are separate fields, so
     * changing one leaves the other as it is.
     */
    public final String avaiable = "Disponible";
    public final String none = "Ninguno";
    public final String nothing = "Nada";
    public final String mission_colon = "Misión:";
    public final String objectives_colon = "Objetivos:";

    public final String continue_ = "Continuar";
    public final String details = "Detalles";
    public final String play_again = "De nuevo";
    public final String suggest = "Sugerir";
    public final String farm = "Granja";
    public final String claim = "Reclamar";
    public final String complete_now = "Completar ya";
    public final String sell_hero = "Vender héroe";
    public final String sell_equip = "Vender equipamiento";
    public final String sell_unit = "Vender unidad";

    public final String deal = "Acuerdo";
    public final String betting_colon = "Ofertas:";
    public final String ready = "Listo";
    public final String waiting = "Esperando";
    public final String sort_by_colon = "Ordenar por:";
    /**
     * update and refresh both hold "Actualizar". update_application and update_data are separate
     * entries with longer wording.
     */
    public final String update = "Actualizar";
    public final String log_in = "Iniciar sesión";
    public final String log_out = "Cerrar sesión";
    public final String register = "Registrarse";
    public final String user_name_colon = "Nombre de usuario:";
    public final String password_colon = "Contraseña:";
    public final String retype_password_colon = "Contraseña de nuevo:";
    public final String user_name = "Nombre de usuario";
    public final String password = "Contraseña";
    public final String retype_password = "Contraseña de nuevo";
    public final String mismatch_password = "Las contraseñas no coinciden";
    public final String update_application = "Actualizar la aplicación";
    public final String race_history = "Historial de competición";
    public final String rank = "Rank";
    public final String player = "Jugador";
    public final String race_reward = "Recompensa de competición";
    /**
     * start_time_colon already ends with ": " including the space, unlike most _colon fields,
     * which stop at the colon.
     */
    public final String start_time_colon = "Hora de inicio: ";
    /**
     * space_race starts with a space because it is meant to follow a word placed before it.
     */
    public final String space_race = " competición";
    public final String new_UP = "NUEVO";
    public final String connecting = "Conectando...";
    public final String server_full = "¡El servidor está lleno!";
    public final String connect = "Conectar";
    public final String heroes = "Héroes";
    public final String comboes = "Promoción";
    public final String send = "Enviar";
    /**
     * max_UP and new_UP are the upper-case forms; new_low below is the lower-case "nuevo".
     */
    public final String max_UP = "MÁX.";
    public final String confirm_lost = "Confirmar pérdida";
    public final String log_in_successful = "Inicio de sesión correcto";
    public final String sign_in_successful = "Registro correcto";
    public final String log_out_success = "Cierre de sesión correcto";
    public final String more_details = "Más información";

    /**
     * These four short labels pair with the longer *_details texts further down, which spell out
     * each battle condition.
     */
    public final String not_consume = "No cons.";
    public final String not_carry = "No equip.";
    public final String not_generate = "No gen.";
    public final String only_normal_attack = "Solo normal";
    public final String just_win = "Solo ganar";
    public final String lose = "Perder";
    public final String like = "Me gusta";
    public final String share = "Compartir";
    public final String vote = "Votar";
    public final String purchase_failed = "Error en la compra";
    public final String purchase_success = "Compra realizada con éxito";

    /**
     * Each duration unit suffix is one letter followed by a space. Joined as 2 + day_space + 5 +
     * hour_space, they give "2d 5h " with one trailing space.
     */
    public final String day_space = "d ";
    public final String hour_space = "h ";
    public final String minute_space = "m ";
    public final String second_space = "s ";
    /**
     * critical_space shortens the critical label and keeps a trailing space for the number after
     * it.
     */
    public final String critical_space = "Crít. ";

    public final String no = "No";
    public final String yes = "Sí";
    public final String banned = "Baneado";
    public final String same_user_in_server = "Mismo usuario";

    /**
     * The three "please wait" forms end with a space, a line break and an ellipsis respectively;
     * choose the one that fits the text that comes next.
     */
    public final String please_wait_space = "Por favor, espera ";
    public final String please_wait_enter = "Por favor, espera\n";
    public final String please_wait_dot = "Por favor, espera...";
    public final String auto_fight = "Lucha automática";
    public final String finish_now = "Finalizar ahora";
    public final String next_arrow = "Siguiente >>";
    public final String skip_arrow = "Omitir >>";
    public final String complete = "Completar";
    public final String online = "Online";
    public final String conquer = "Conquistar";

    public final String gift_code = "Código de regalo";
    public final String available_after_enter = "Disponible después de\n";
    public final String enter = "Entrar";
    public final String offer_wall = "Muro de ofertas";
    public final String check = "Comprobar";
    public final String video = "Vídeo";
    public final String watch = "Ver";
    public final String facebook = "Facebook";
    public final String talvovex = "Studio";

    public final String upgrade = "Mejorar";
    public final String upgrade_space = "Mejorar ";
    public final String update_data = "Datos de actualización";
    public final String loading_dot = "Cargando...";
    public final String force_load = "Forzar carga";
    public final String new_low = "nuevo";

    /**
     * The card top-up fields come in a plain form and a _colon form. card_pin_colon and
     * card_serial_colon shorten the label to "PIN:" and "N.º de serie:".
     */
    public final String card_pin = "PIN de la tarjeta";
    public final String card_serial = "N.º de serie de la tarjeta";
    public final String carrier_colon = "Operadora:";
    public final String card_pin_colon = "PIN:";
    public final String card_serial_colon = "N.º de serie:";
    public final String card_charge = "Carga";
    public final String card_charge_success = "Carga correcta";
    public final String card_charge_failed = "Error de carga";

    public final String your_opponent = "Tu oponente";
    public final String reinvite = "Volver a invitar";
    public final String retry = "Reintentar";
    public final String gift = "Regalo";

    public final String gold = "Oro";
    public final String gems = "Gemas";
    public final String free_gems = "Gemas gratis";

    public final String punish = "Castigar";
    public final String gems_crafting = "Fabricación de gemas";
    public final String craft = "Fabricar";
    /**
     * space_to_get and space_to_craft_more begin with a space so they can follow an amount or time
     * without a separator being added.
     */
    public final String space_to_get = " para conseguir";
    public final String receive_space = "Recibir: ";
    public final String time_colon_space = "Tiempo: ";
    public final String space_to_craft_more = " para fabricar más";
    public final String close = "Cerrar";
    public final String drop = "Soltar";
    public final String claim_enter_reward = "Reclamar\nRecompensa";
    public final String skip = "Omitir";
    public final String info = "Información";
    public final String start_after_space = "Comenzar siguiente ";
    public final String dead = "Muerto";
    public final String reward_enter_received = "Recompensa\nRecibida";
    public final String no_enter_reward = "Sin\nRecompensa";

    public final String from = "De";
    public final String to = "A";
    /**
     * total_colon_space_space and only_space_space each end with a single space, despite the
     * doubled "space" in their names.
     */
    public final String total_colon_space_space = "Total: ";
    public final String only_space_space = "Solo ";
    public final String rewards = "Recompensas";
    public final String capture_screen = "Capturar pantalla";
    public final String current_pass_stone_colon_space = "Piedra de paso actual: ";
    public final String server_boss_reward = "Recompensa de jefe de servidor";
    public final String unavailable = "No disponible";

    /**
     * This fragment opens and closes with a space, so it sits between a name and an island name.
     */
    public final String space_is_at_island_space = " está en la isla ";
    /**
     * The rob fields carry challenge and win wording: rob is "Desafío", robbed is "Ganar", robbing
     * is "Desafiando", and defeat is "Perder".
     */
    public final String rob = "Desafío";
    public final String reward_each_win = "Recompensa cada victoria";
    public final String choose_farm_durtion = "Elige la duración de la patrulla";
    /**
     * start_farm is only "Inicio", while start_farm2 further down spells out "Comenzar patrulla".
     * farm2 likewise holds "Patrulla" where farm holds "Granja".
     */
    public final String start_farm = "Inicio";
    public final String win_percent_enter = "Porcentaje de victorias\n";
    public final String battle_duration_enter = "Duración de la ronda\n";
    public final String tap_to_choose_hero = "Elige héroe";
    public final String space_is_farming = " está patrullando";
    public final String full_reward = "Recompensa completa";
    public final String space_upgraded = " actualizado";
    public final String done_farm = "Patrulla realizada";
    public final String rob_players_on = "Desafía a otros jugadores en ";
    public final String search = "Buscar";
    public final String can_rob = "Puedes conseguir";
    /**
     * percent_win starts with "%", so the number is joined just before it with no space.
     */
    public final String percent_win = "% de victorias";
    public final String robbed = "Ganar";
    public final String defeat = "Perder";
    public final String space_history = " - Historial";
    public final String empty = "Vacío";
    public final String no_more_challenge = "No hay más desafíos";
    public final String farm2 = "Patrulla";
    public final String robbing = "Desafiando";
    public final String start_farm2 = "Comenzar patrulla";
    public final String you = "Tú";
    public final String vs = "contra";
    public final String attacked_by_space = "Atacado por ";
    public final String robbed_by_space = "Robado por ";
    public final String you_will_have = "Tendrás";
    public final String not_logged_in = "no has iniciado sesión";
    /**
     * Ticket texts use the word "colmillos". The same word appears in tickets_crafted_ready_to_get
     * and in the ticket part of missing_gold_gems_tickets_ad_point.
     */
    public final String tickets_crafting = "Fabricación de colmillos";
    public final String productivity = "Productividad";
    public final String invisibility = "Invisibilidad";
    public final String cost_colon_space = "Coste: ";
    public final String enhancements = "Mejoras";

    public final String checking_data_dot = "Comprobando datos...";

    /**
     * The gdq fields hold the daily mission title and its two tab labels, "Anterior" and "Actual".
     */
    public final String gdq = "Misión diaria";
    public final String gdq_previous_quest_tab = "Anterior";
    public final String gdq_current_quest_tab = "Actual";

    public final String reward_received = "Recompensa recibida";
    public final String claim_reward = "Reclamar recompensa";
    public final String get_space = "Consigue ";
    public final String submit = "Enviar";
    public final String lost = "Perdido";

    public final String collection = "Colección";
    public final String free_after_space = "Gratis después de ";
    public final String space_free_open_per_day = " aperturas gratuitas por día";
    /**
     * The _UP fields in this group are upper-case button texts; space_free_open_per_day starts
     * with a space for the count before it.
     */
    public final String free_open_UP = "APERTURA GRATIS";
    public final String open_UP = "ABRIR";
    public final String again_now = "Otra vez";
    public final String combined_UP = "COMBINADO";
    public final String preview_UP = "PREVISUALIZACIÓN";

    /**
     * Each region fragment starts and ends with a space, to sit between a name and a region name.
     * The five differ only in the mode named in the text.
     */
    public final String space_is_at_ad_region_space = " está en la región ";
    public final String space_is_at_ga_region_space = " está en Grand Arena - región ";
    public final String space_is_at_pv_region_space = " está en Arena - región ";
    public final String space_is_at_pv2024_region_space = " está en Arena 2024 - región ";
    public final String space_is_at_pv2026_region_space = " está en Cosmos - región ";
    public final String unselect = "Anular selección";
    public final String done = "Hecho";
    public final String shop = "Tienda";
    public final String closed = "Cerrado";
    /**
     * per_hour is "/h" with no leading space, so it attaches directly to a rate value.
     */
    public final String per_hour = "/h";
    public final String no_hero = "Sin héroe";
    public final String attack = "Ataque";
    public final String next_max_colon_space = "Siguiente máx.: ";
    public final String refresh_now = "Actualizar ahora";
    public final String auto_refresh_after_space = "Actualización automática después de ";
    public final String view_yours = "Ver el tuyo";
    /**
     * The "\n" splits the auto-generate label onto two lines.
     */
    public final String auto_enter_generate = "Generar\nAutomáticamente";
    public final String coming_soon = "Próximamente";
    public final String available = "Disponible";
    public final String next_in_space = "Siguiente en ";
    public final String everyday_gems = "Gemas todos los días";
    public final String in_space = "En ";
    public final String tomorrow = "Mañana";

    public final String controller_guide = "Controlador";
    public final String pin_to_game = "PIN en el juego";

    public final String life_steal = "Índice de robo de vida";

    public final String in_free_battle = "En batalla libre";
    public final String queue_in_match_making = "En cola para creación de partida";
    public final String in_match_making = "En creación de partida";

    /**
     * Three wordings of one hint, chosen by input type: touch, gamepad (the A button) and remote
     * (Select).
     */
    public final String double_tap_to_equip_unequip = "Toca dos veces para poner o quitar el equipamiento";
    public final String double_tap_to_equip_unequip_controller = "Pulsa A dos veces dos veces para poner o quitar el equipamiento";
    public final String double_tap_to_equip_unequip_remote = "Pulsa Seleccionar dos veces para poner o quitar el equipamiento";

    public final String wait_for_opponent_answer = "Por favor, espera a que responda tu oponente...";
    public final String waiting_for_match = "Esperando la partida...";
    public final String checking_for_new_version = "Comprobando la nueva versión...";
    /**
     * The character list here is display text only; nothing in this class checks a name against
     * it.
     */
    public final String user_name_can_only = "El nombre de usuario solo puede contener Aa-Zz 0-9 _[].()%&-?=><:;,$@#*|~!{}";
    public final String update_application_to_login = "Hay que iniciar sesión para actualizar a la última versión";
    public final String update_application_to_register = "Hay que registrarse para actualizar a la última versión";
    public final String cant_connect_to_server = "No se ha podido conectar con el servidor. Inténtalo de nuevo más tarde.";
    /**
     * This line ends in a space after "una" so the name of the prize can follow.
     */
    public final String congratulation_you_have_won_a_space = "¡Enhorabuena! Has ganado una ";
    public final String choose_game_server = "Elige servidor de juego";
    public final String tap_to_type = "Seleccionar para escribir";
    public final String generate_new_quest = "Generar nuevas misiones";
    public final String how_to_get_it = "¿Cómo conseguirlo?";
    public final String opponent_cancel_invitation = "El oponente ha cancelado tu invitación";
    public final String inviting_player_invited_you = "Estás invitando a un jugador que te está invitando";
    public final String invited_by_other_player = "Estás invitado por otro jugador";
    public final String opponent_quit_you_win = "El oponente renunció o se desconectó; ganarás esta batalla";
    public final String no_suggest_for_level = "Lo sentimos, pero no tenemos ninguna sugerencia para el nivel actual";
    public final String no_suggest_right_now = "Lo haces tan bien que no hay ninguna sugerencia en este momento";
    public final String connection_required_to_get_new_quests = "Hace falta conectarse a Internet para obtener nuevas misiones de conquista";
    public final String all_quest_need_to_be_completed = "Debes completar todas las misiones que faltan para obtener una nueva lista";
    public final String are_you_sure_question = "¿Seguro?";
    public final String equipment_is_not_equipable = "Lo sentimos, no es posible poner este equipamiento";
    public final String opponent_cancel_deal = "El oponente canceló el acuerdo";
    public final String opponent_not_allowed_to_bet = "Al oponente no se le permite ofertar";
    public final String ready_rejected = "Pulsación de Listo rechazada. Intenta pulsarlo de nuevo.";
    public final String player_already_ready_cant_change_deal = "Por lo menos hay listo un jugador; ahora no es posible cambiar el acuerdo";
    public final String continue_game_with_old_data = "Continúa el juego con datos antiguos...";
    public final String confirm_lost_description = "El progreso actual en el juego se perderá después de iniciar sesión. ¿Quieres continuar?";
    public final String can_not_log_in = "No se puede iniciar sesión";
    public final String log_out_before_log_in = "Parece que no has cerrado sesión en tu cuenta; hazlo antes de volver a iniciar sesión";
    public final String skill_upgrade_with_hero = "Mejora de habilidad con el héroe";
    public final String error_combining = "Error al combinar. Inténtalo de nuevo más tarde.";
    public final String combination_not_found = "Lo sentimos, pero no se puede encontrar la combinación ahora";
    public final String fail_to_match_making = "Error al crear la combinación. Inténtalo de nuevo más tarde.";
    public final String require_external_storage = "Necesidad de almacenamiento externo";
    public final String require_external_storage_description = "Este juego requiere de almacenamiento externo para comenzar";
    public final String not_have_data = "No hay datos";
    public final String not_have_data_description = "No es posible iniciar el juego debido a la falta de datos necesarios. El juego se cerrará ahora. Inténtalo de nuevo más tarde.";
    public final String cant_connect_to_server_for_new_version_check = "No es posible conectar con el servidor para comprobar si hay una nueva versión";
    public final String cant_check_new_version = "No se ha podido comprobar si hay una nueva versión";
    public final String already_have_account_tap_to_login = "¿Ya tienes cuenta?";
    public final String not_have_account_tap_to_register = "¿No tienes cuenta?";
    /**
     * The 4 and 32 character limits appear only in the text of these two messages; this class
     * enforces neither.
     */
    public final String username_invalid = "El nombre de usuario debe tener entre 4 y 32 caracteres";
    public final String password_invalid = "La contraseña debe tener entre 4 y 32 caracteres";
    public final String username_already_exist = "El nombre de usuario ya existe";
    public final String device_is_banned_cant_register = "El dispositivo está baneado. No se puede registrar.";
    public final String username_is_bannded_can_not_login = "Esta cuenta está prohibida.";
    public final String username_is_not_acceptable = "El nombre de usuario no tiene un formato correcto. Elige otro nombre de usuario.";
    public final String device_created_too_much_account = "Se han creado demasiadas cuentas en tu dispositivo; no es posible crear más";
    public final String database_error = "Error de base de datos. Inténtalo de nuevo más tarde.";
    public final String username_too_short = "El nombre de usuario es demasiado corto. Elige otro nombre de usuario.";
    public final String username_too_long = "El nombre de usuario es demasiado largo. Elige otro nombre de usuario.";
    public final String unknown_error_when_register = "Error desconocido durante el proceso de registro. Inténtalo de nuevo más tarde.";
    public final String unknown_error_when_login = "Error desconocido durante el proceso de inicio de sesión. Inténtalo de nuevo más tarde.";
    public final String cant_load_profile_user_current = "No es posible cargar el perfil de tu cuenta. Utiliza el perfil actual para continuar.";
    public final String invalid_username_password = "El nombre de usuario y la contraseña son incorrectos";
    public final String cant_load_profile_data_on_server = "No es posible leer los datos del perfil en el servidor";
    public final String username_not_exist_to_log_out = "No existe usuario del que cerrar la sesión";
    public final String log_out_log_in_too_much = "Has cerrado o iniciado sesión demasiadas veces; no es posible cerrar la sesión";
    public final String cant_save_profile = "No es posible guardar los datos del perfil. Inténtalo de nuevo más tarde.";
    public final String not_consume_details = "No utilices ningún equipamiento consumible";
    public final String cant_use_unconsumable = "No se puede utilizar equipamiento no consumible";
    public final String not_carry_details = "No lleves ningún equipamiento";
    public final String quit_online_battle = "Salir de batalla online";
    /**
     * Shown with quit_online_battle as its title; the text states that quitting counts as a loss.
     */
    public final String quit_online_battle_description = "Perderás esta batalla. ¿Seguro que quieres hacerlo?";
    public final String sender_remove_invite = "El remitente retiró la invitación";
    public final String cant_connect_game_server = "No es posible conectar con el servidor de juego";
    public final String attemp_to_reconnect = "Intento de reconexión. Por favor, espera.";
    public final String cant_reconnect = "No se ha podido volver a conectar";
    public final String not_generate_details = "No generes ninguna unidad";
    public final String only_normal_attack_details = "El héroe solo utiliza la primera habilidad (ataque normal)";
    public final String just_win_details = "Simplemente gana esta batalla";
    public final String lose_details = "Pierde esta batalla";
    public final String added_to_favorite = "Añadido a la lista de favoritos";
    public final String already_in_favorite = "Ya está en la lista de favoritos";
    public final String empty_favorite_list_tap_start_to_add = "Lista vacía. Selecciona el botón de estrella de una combinación para añadirlo aquí";
    public final String banned_description = "Se te ha baneado. Contacta con nosotros en support@studio.example para más información";
    public final String same_user_in_server_description = "Ya existe ese mismo ID de usuario en el servidor. Inténtalo de nuevo más tarde.";
    public final String please_wait_while = "Por favor, espera un rato...";
    public final String require_internet_to_fight_boss = "Hay que conectarse a Internet para luchar con el jefe";
    public final String cancel_auto_fight = "Cancelar la lucha automática";
    /**
     * Shown with cancel_auto_fight as its title; cancelling midway is stated to lose the battle.
     */
    public final String cancel_auto_fight_description = "Cancelar a la mitad hará que pierdas esta batalla. ¿Seguro que deseas hacerlo?";
    public final String win_battle_gold_received_colon = "Oro ganado en la batalla recibido:";
    public final String complete_all_mission_to_auto_fight = "Debes completar todas las misiones de este nivel para habilitar la lucha automática";
    public final String invalid_level_to_get_suggest = "Nivel no válido para obtener sugerencia. Inténtalo de nuevo más tarde.";
    public final String enter_gift_code = "Introduce aquí el código de regalo...";
    public final String gift_code_claimed = "Código de regalo reclamado correctamente";
    public final String gift_code_not_exist = "El código de regalo no existe";
    public final String gift_code_used = "Código de regalo ya utilizado";
    public final String error_while_process_gift_code_response = "Error al procesar la respuesta sobre el código de regalo";
    public final String require_internet_to_claim_gift_code = "Hay que conectarse a Internet para reclamar el código de regalo";
    public final String fail_to_show_tapjoy_offer_wall = "No se pudo mostrar el muro de ofertas Tapjoy. Comprueba tu conexión a Internet.";
    public final String video_not_ready = "El vídeo no está listo en este momento. Inténtalo de nuevo más tarde.";
    public final String speed_up_upgrade_conquer = "Mejorar conquista";
    public final String speed_up_upgrade_conquer_description = "¿Deseas pasar la conquista al siguiente nivel?";
    public final String conquer_at_max_level = "La conquista está en el nivel máximo";
    public final String complete_conquer_quest_now = "Completar misión ahora";
    /**
     * The description for completing a conquer quest is just "¿Seguro?", the same text as
     * are_you_sure_question.
     */
    public final String complete_conquer_quest_now_description = "¿Seguro?";
    public final String unlock_new_slot = "Desbloquear nueva ranura";
    public final String unlock_new_slot_description = "¿Deseas desbloquear un nueva ranura?";
    public final String cant_ready_right_now = "No se puede pasar a Listo en este momento. Inténtalo de nuevo.";
    public final String confirm_betting = "Confirmar oferta";
    public final String confirm_betting_description = "¿De verdad quieres gastar gemas en esta batalla?";
    public final String extracting_data = "Extrayendo datos...";
    public final String update_data_error = "Error de actualización de datos";
    public final String update_data_error_description = "Se ha producido un error al actualizar los datos del juego y este se cerrará ahora. Intenta ejecutarlo de nuevo más tarde.";
    public final String invalid_new_data_continue_with_old = "Datos de actualización no válidos. Se continúa con los datos antiguos...";
    public final String force_load_description = "Se han actualizado los datos de tu perfil para que sean correctos";
    public final String here_come_a_challenge = "¡Desafío a la vista!";
    public final String have_invited_for_battle = "te han invitado a una batalla. ¿Aceptas?";
    public final String no_news_to_show = "No hay noticias que mostrar";
    public final String failed_to_load_news = "No se pudo cargar una imagen de noticias";
    public final String logout_facebook_description = "¿Deseas salir de Facebook desde este juego?";
    public final String logout_facebook = "Salir de Facebook";
    public final String update_application_description = "Hay una nueva versión de la aplicación de este juego. ¿Deseas actualizar?";
    public final String should_update_application_to_update_data = "Debes actualizar tu aplicación del juego para recibir los datos de actualización";
    public final String require_internet_to_charge_card = "No se ha podido pagar con la tarjeta de móvil. Comprueba la conexión a Internet.";
    public final String share_winning = "Compartir tu momento victorioso";
    public final String share_winning_description = "Compártelo ahora en Facebook para recibir una recompensa. Solo se permite hacerlo una vez al día.";
    public final String error_reading_server_list = "Error al leer la lista de servidores del juego. Inténtalo de nuevo más tarde.";
    public final String require_internet_to_get_server_list = "No se ha podido obtener la lista de servidores del juego. Comprueba tu conexión a Internet e inténtalo de nuevo.";
    public final String invalid_client_token_please_retry = "El token de cliente no era válido, pero acabamos de actualizarlo. Inténtalo de nuevo.";
    public final String need_update_application_to_join_online = "Tienes que actualizar la aplicación del juego para utilizarlo online";
    public final String need_update_data_to_join_online = "Tienes que actualizar los datos del juego para utilizarlo online";
    public final String share_to_get = "Comparte para conseguir";
    public final String shop_combo_is_not_available = "No hay ninguna combinación disponible en este momento. Vuelve a consultar esta pestaña más tarde.";
    public final String tap_anywhere_to_continue = "Toca para continuar...";
    public final String press_to_continue_controller = "A para continuar...";
    public final String press_to_continue_remote = "Seleccionar para continuar...";
    /**
     * The two server notices end with a space so details can be appended after the sentence.
     */
    public final String receive_gift_from_server_space = "Has recibido un regalo del servidor. ";
    public final String receive_punish_from_server_space = "Has recibido un castigo del servidor. ";
    public final String ping_high_title = "Ping demasiado alto";
    public final String device_speed_low_title = "El dispositivo no es lo suficientemente rápido";
    /**
     * Each of the three variants splits into two sentences with "\n". The controller variant names
     * the A and Y buttons, and the remote variant names Select and key 8.
     */
    public final String tap_to_switch_long_press_to_details = "Seleccionar para cambiar. \nPulsación larga para ver los detalles.";
    public final String tap_to_switch_long_press_to_details_controller = "Pulsa A para cambiar. \nPulsa Y para ver los detalles.";
    public final String tap_to_switch_long_press_to_details_remote = "Seleccionar para cambiar. \nPulsa 8 para ver los detalles.";
    public final String require_internet_to_craft = "Hace falta estar conectado a Internet para la fabricación";
    public final String crafting_is_on_please_wait = "Fabricación en curso. Espera hasta que se haya acabado para hacer más.";
    public final String can_not_craft_unsellable = "No se puede fabricar equipamiento invendible";
    public final String cancel_crafting = "Cancelar fabricación";
    public final String cancel_crafting_details = "Vas a cancelar esta fabricación y recuperar el equipamiento. ¿Seguro que deseas hacerlo?";
    public final String add_valuable_or_more_equipments_to_craft = "Añade equipamientos más valiosos o más equipamientos para conseguir fabricar al menos una gema";
    public final String gems_crafted_ready_to_get = "Tus gemas están listas";
    public final String require_internet_to_play_level = "Hay que conectarse a Internet para jugar a este nivel";
    public final String can_not_play_today = "No se puede jugar hoy";
    public final String can_not_add_to_craft = "No se puede añadir más equipamiento para la fabricación";
    public final String at_boss_place = "Donde el jefe";
    public final String can_not_connect_to_server = "No se ha podido conectar con el servidor";
    public final String kill_server_boss_and_get_reward = "Mátalo y obtén la recompensa con otros jugadores";
    public final String before_it_gone_in_space = "antes de que se haya ido en ";
    public final String top_damage_dealer = "Mayor causante de daño";
    public final String boss_is_gone_and_still_alive = "¡Se ha agotado el tiempo de lucha con el jefe!";
    public final String boss_is_dead_claim_reward = "El jefe ha muerto. Reclama tu recompensa ahora.";
    public final String next_boss_come_later = "El próximo jefe vendrá más tarde";
    public final String can_not_fight_right_now = "No es posible luchar en este momento";
    public final String not_have_reward_to_claim = "No tienes ninguna recompensa que reclamar";
    public final String not_have_server_boss = "No hay ningún jefe de servidor en este momento. Inténtalo de nuevo más tarde.";
    public final String unknown_erro_get_server_boss = "Error desconocido al obtener el jefe de servidor. Inténtalo de nuevo.";
    public final String banned_can_not_fight_server_boss = "Se te ha baneado. No puedes luchar contra el jefe de servidor.";
    public final String banned_can_not_claim_reward = "Se te ha baneado. No puedes reclamar la recompensa.";
    public final String can_not_sent_damage_server_boss = "Ahora mismo no es posible enviar al servidor el daño que causaste al jefe de servidor. Se enviará más tarde.";
    public final String your_last_hit_reward = "Recompensa de tu último golpe";
    public final String campaign_map_changer_title = "Elige mapa de campaña";
    public final String server_boss_info_1 = "Lucha con ese jefe para ganar puntos de daño. El mayor causante de daño conseguirá la siguiente recompensa:";
    public final String server_boss_info_2 = "Bonificación de recompensa por el último golpe:";
    public final String server_boss_info_3 = "El jefe se quedará aquí para que luchen todos los jugadores, y si sigue vivo al finalizar el tiempo, desaparecerá y nadie recibirá recompensa";
    public final String server_boss_info_4 = "Reclama tu recompensa en cuanto puedas, antes de que desaparezca. La recompensa se eliminará transcurridos dos días de la muerte del jefe.";
    public final String can_not_claim_reward = "No se ha podido reclamar la recompensa. Inténtalo de nuevo más tarde.";
    public final String boss_is_dead = "El jefe ha muerto";
    public final String match_making_random_invite_title = "Invitación a creación de partida";
    public final String match_making_random_invite_description = "Hay una partida esperándote. ¿Quieres pelear?";
    public final String not_have_slot_for_support_skill = "No hay ranura disponible para la habilidad";
    public final String not_have_slot_for_unit = "No hay ranura disponible para la unidad";
    public final String daily_rewards_help_title = "Información de recompensa diaria";
    public final String daily_rewards_help_description = "Entra en el juego todos los días para recibir una recompensa mayor. Las recompensas se reinician todos los meses.";
    public final String daily_reward_received_message = "Has recibido esta recompensa";
    public final String luckily_received = "Por suerte, has recibido";
    public final String image_saved_to_device_gallery = "La imagen se guarda en la galería de tu dispositivo";
    /**
     * Ends with "es " so the damage rank can be appended directly.
     */
    public final String congratulation_server_boss_reward_rank_is_space = "¡Enhorabuena! Has ganado una recompensa por ayudar a matar al jefe de servidor. Tu clasificación como causante de daños es ";
    public final String log_in_to_join_islands = "Regístrate o inicia sesión para unirte a las islas";
    public final String can_not_read_island_state = "No se ha podido leer el estado de las islas del servidor. Inténtalo de nuevo más tarde.";
    /**
     * Ends with ": " so an error code can be appended.
     */
    public final String error_read_island_state_code_colon_space = "Error de lectura del estado de la isla. Código de error: ";
    public final String invalid_state_to_start_farm = "Estado no válido para iniciar la patrulla. Inténtalo de nuevo.";
    public final String can_not_search_players_to_rob = "Ahora no es posible buscar jugadores a los que poder retar. Inténtalo de nuevo más tarde.";
    public final String you_have_no_more_time_to_rob = "Ya no te queda tiempo para desafiar. Empieza otra vez a patrullar para conseguir más.";
    public final String can_not_find_any_player_to_rob = "No hemos podido encontrar ningún jugador disponible. Inténtalo de nuevo más tarde.";
    public final String return_search_fee = "Se te devuelve el pago de búsqueda";
    public final String can_not_rob_player = "Ahora no se puede desafiar a este jugador. Inténtalo de nuevo más tarde.";
    public final String robbed_description = "Por suerte tienes";
    public final String rob_defeat_description = "Por desgracia te han derrotado. No puedes conseguir nada.";
    public final String searched_but_not_rob_then_quit_warning = "Has buscado, pero no has desafiado a ningún jugador. ¿Seguro que deseas salir?";
    public final String can_not_get_island_history = "Ahora no es posible obtener el historial de la isla. Inténtalo de nuevo más tarde.";
    public final String done_farm_notification_message = "Has patrullado la isla. Reclama tu recompensa ahora.";
    public final String not_enough_heroes = "No hay suficientes héroes disponibles";
    /**
     * The message says two or more heroes are needed, in line with the number in the field name.
     */
    public final String must_have_more_than_1_hero_to_pick = "Debes tener dos o más héroes disponibles para elegir uno";
    public final String purchased_restored_title = "Restaurar objetos comprados";
    public final String purchased_restored_description = " ";
    public final String iap_verity_failed_help_title = "Error de verificación";
    public final String iap_verity_failed_help_description = "Lo sentimos, pero no ha sido posible verificar tu pago. Por favor, espera unas horas y ejecuta de nuevo el juego para recibir tus objetos. Para obtener más información, ponte en contacto con nosotros en support@studio.example";
    public final String you_have_claimed_giftcode_contains = "Has reclamado un código de regalo";
    public final String no_application_can_handle_news_link = "No hay ninguna aplicación para abrir el enlace de noticias";
    public final String tickets_crafted_ready_to_get = "Tus colmillos están listos";
    public final String productivity_description = "Se te da más oro y gemas";
    public final String invisibility_description = "Trata de que esconderte de los ladrones";
    public final String game_services_login_fail = "Error en los servicios de inicio de sesión en el juego";
    public final String betting_gems_cooldown_title = "Tiempo de recarga de ofertas";
    public final String submit_global_daily_quest = "Enviar misión diaria";
    public final String need_update_game_application_to_continue = "Tienes que actualizar la aplicación del juego para continuar";
    public final String need_update_game_data_to_continue = "Tienes que actualizar los datos del juego para continuar";
    public final String no_join_no_reward = "Si no te unes no hay recompensa";
    public final String rank_too_low_no_reward = "Clasificación demasiado baja. No hay recompensa.";
    public final String you_have_claimed_this_reward = "Has reclamado esta recompensa";
    public final String congratulation_you_have_received = "¡Enhorabuena! Has recibido";
    public final String you_are_banned_can_not_submit = "Se te ha baneado. No puedes enviar.";
    /**
     * submitted_latest_quest_please_wait_space ends with "espera " and
     * to_receive_reward_and_join_next_quest begins with "\n". A wait time placed between them puts
     * the rest of the message on a new line.
     */
    public final String submitted_latest_quest_please_wait_space = "Has enviado la última misión.\nPor favor, espera ";
    public final String to_receive_reward_and_join_next_quest = "\npara unirte a la próxima misión.";
    /**
     * latest_quest_is_over_please_wait pairs the same way with to_join_next_quest: its trailing
     * space and the line break at the start of the partner surround the wait time.
     */
    public final String latest_quest_is_over_please_wait = "La última misión ha terminado.\nPor favor, espera ";
    public final String to_join_next_quest = "\npara unirte a la próxima misión.";
    public final String quit_ad_battle = "Abandonar";
    public final String quit_ad_battle_description = "¿Abandonar esta batalla y perder la torre oponente?";
    public final String gacha_fail_title = "Lo sentimos";
    public final String gacha_fail_description = "No puedes obtener ningún objeto por ahora.";
    public final String gacha_fail_return_fee_description = "No puedes obtener ningún objeto por ahora. Se te devuelve el pago de apertura.";
    public final String check_gacha_opens_in_gacha_title = "Apertura de invocación";
    public final String check_gacha_opens_in_gacha_description = "Consulta tu apertura de invocación en el Templo de invocaciones";
    public final String today_once_reward_colon = "Recompensa única de hoy:";
    public final String does_not_have_internet_connection = "No hay conexión a Internet";
    public final String campaign_attack_shop_title = "Alquilar";
    public final String campaign_attack_shop_description = "Alquila equipamiento para facilitar un poco este desafío";
    public final String profile_recovery_title = "Recuperación de perfil";
    public final String profile_recovery_description = "Desgraciadamente se ha perdido el perfil guardado en tu dispositivo. Vuelve a iniciar sesión para recuperarlo.";
    public final String ad_point_bar_title = "Torre";
    public final String ad_point_bar_description = "La torre se otorga como recompensa en Dominio";
    public final String weekly_dungeon_require_internet_title = "Hace falta Internet";
    public final String weekly_dungeon_require_internet_description = "Hay que conectarse a Internet para abrir esta mazmorra";
    public final String ping_failed_title = "Conexión perdida";
    public final String ping_failed_description = "¡Hay otro dispositivo conectándose a esta cuenta!";
    public final String newer_profile_reload_to_menu_title = "Volver a cargar";
    public final String newer_profile_reload_to_menu_description = "¡Problema de conexión, el juego se recargará para sincronizar tus datos con el servidor!";
    public final String require_internet_on_startup_title = "No se pudo conectar al servidor del juego";
    public final String require_internet_on_startup_description = "No se pudo conectar al servidor del juego. Comprueba tu conexión a Internet.";
    public final String rank_colon_space = "Clasificación: ";
    public final String ad_hire = "Alquilar";
    public final String ad_hire_description = "Alquila equipamiento para destruir fácilmente la torre oponente";
    public final String can_not_climb_rank = "No se puede subir de clasificación";
    public final String error_processing_server = "Error en el proceso con el servidor. ";
    /**
     * ranking_sorry ends with a space and can be followed by your_rank_remain to form one message.
     */
    public final String ranking_sorry = "Lo sentimos, pero parece que la clasificación de tu oponente descendió mientras estabas atacando. ";
    public final String your_rank_remain = "Tu clasificación sigue siendo la misma. Te devolvemos una oportunidad de ataque y los colmillos gastados";
    public final String ad_choose_opponent = "Elige a tu oponente";
    public final String ad_choose_opponent_description = "Vence a oponentes para ocupar su lugar y ganar más torres";
    public final String rank_income = "Ganancias de clasificación:";
    public final String current_rooks = "Actual:";
    public final String max_claim_rooks = "Máx.:";
    public final String boost = "Mejora";
    public final String rooks_exchange = "Cambio de torre";
    public final String rooks_exchange_description = "Recoge torres de tu casa y cámbialas aquí para conseguir buenos objetos";
    public final String rewards_info = "Información de recompensas";
    public final String unknow_error_processing_ad_battle_result = "Error desconocido al procesar el resultado de la batalla en el servidor";
    public final String new_rank_colon_space = "Nueva clasificación: ";
    /**
     * The text asks the player to press OK, which matches the ok field's value "OK".
     */
    public final String ad_region_closed_press_ok_to_get_hero_out = "Esta región está cerrada, pero tu héroe sigue allí. Pulsa OK para sacarlo de ahí.";
    public final String ad_can_not_find_opponent = "Lo sentimos, pero no podemos encontrarte ningún oponente.\nInténtalo de nuevo más tarde.";
    public final String ad_out_of_attack_chances_get_more = "Has agotado tus posibilidades de ataque de hoy.\n¿Quieres conseguir una más?";
    public final String ad_out_of_attack_chances = "¡Has agotado tus posibilidades de ataque de hoy!";
    /**
     * boost_duration_colon_space expects a duration after it, while boost_duration_none is the
     * complete line used when there is none.
     */
    public final String boost_duration_colon_space = "Duración de mejora: ";
    public final String boost_duration_none = "Duración de mejora: ninguna";
    public final String region_attack_reward = "Recompensas de ataque de región";
    public final String region_attack_reward_description = "Vencer en cualquier ataque te proporcionará una recompensa:";
    public final String region_attack_reward_description2 = "Alcanzar una nueva clasificación más alta te dará todas las recompensas de tu clasificación más alta anterior para esa nueva clasificación. Las recompensas son:";
    public final String good_luck = "¡Buena suerte!";
    public final String full_slots = "Ranuras completas";
    public final String new_profile_in_old_version_title = "Perfil nuevo en juego antiguo";
    public final String new_profile_in_old_version_description = "Tu aplicación del juego es más antigua que el perfil de usuario actual. Actualiza la aplicación del juego para continuar.";
    public final String free_gacha_open_available = "Invocación gratuita disponible";
    public final String server_boss_today_title = "Jefe de servidor para hoy";
    public final String server_boss_today_description = "El jefe de servidor está vivo. Que alguien lo mate.";
    public final String conquer_refresh_title = "Actualización de conquista";
    public final String conquer_refresh_description = "Las misiones de conquista se pueden actualizar ahora";
    public final String campaign_boss_open = "Jefe de campaña disponible";
    public final String global_daily_quest_open_title = "La misión diaria es ahora";
    public final String global_daily_quest_open_description = "Caza y envía para la recompensa";
    public final String super_boss_title = "Superjefe disponible";
    /**
     * Navigation hints come in controller and remote pairs: A or Select to move in, and B or 0 to
     * move out.
     */
    public final String navigate_guide_move_in_controller = "A para meterse";
    public final String navigate_guide_move_in_remote = "Seleccionar para meterse";
    public final String navigate_guide_move_out_controller = "B para salirse";
    public final String navigate_guide_move_out_remote = "0 para salirse";
    public final String password_is_not_safe = "La contraseña no es segura. Elige una mejor.";
    public final String party = "Party";
    public final String season_ends_in_colon = "La temporada termina después";
    public final String heroes_already_selected = "El héroe ya está seleccionado.";
    public final String not_enough_key = "No hay suficientes llaves";
    public final String not_enough_key_desc = "No hay suficientes llaves para luchar, compra más o espera a que se rellenen";
    public final String boss_party_reward_point_reached = "¡Has alcanzado una recompensa al aumentar tus puntos de grupo. ¡Sigue así!";
    public final String boss_party_failed_to_get_rank = "No se pudo obtener tu clasificación";
    public final String boss_party_reward_points_desc = "Gana más para obtener más puntos y recibir estas recompensas cada temporada. Los puntos se reinician en cada nueva temporada.";
    public final String points = "Puntos";
    public final String suggest_party_to_win = "Grupo sugerido para ganar";
    public final String boss_party_refund_title = "Reembolso";
    public final String boss_party_refund_description = "Error al conectar con el servidor, se te devuelve 1 llave y tu recompensa también ha sido recuperada";
    public final String gift_code_for_paid_user_title = "Restringido";
    public final String gift_code_for_paid_user_description = "Lo sentimos, este código de regalo es solo para usuarios que hayan comprado al menos un producto integrado en la aplicación.";
    public final String featured = "Destacado";
    public final String featured_reward = "Recompensa destacada";
    public final String featured_reward_desc = "Colecciona estos fragmentos en varias temporadas. Combínalos aquí para obtener una gran recompensa";
    public final String your_reward = "Tu recompensa";
    /**
     * Starts with a space so a key count can come before it.
     */
    public final String space_boss_party_keys = " Boss Party Keys";
    public final String purchase_boss_party_keys_success_description = "Revisa tus llaves en la función de Boss Party";
    public final String force_logout_title = "Cierre de sesión forzado";
    public final String force_logout_description = "Se ha cerrado tu sesión. Inicia sesión de nuevo.";
    public final String heroes_packages = "Heroes Package";
    public final String purchased_heroes_restored_description = "Your purchased heroes have been restored.";
    public final String heroes_packages_already_bought = "You have already bought the package.";
    public final String convert_to_keys = "Convert to keys";
    public final String boss_party_keys = "Boss Party Keys";
    public final String install = "Install";
    public final String cosmetic_shop = "Arcana";

    public final String hero_damage = "Hero's dmg.";
    public final String hero_armor = "Hero's arm.";
    public final String hero_speed = "Hero's atk.spd";
    public final String hero_health = "Hero's health";
    public final String hero_crit = "Hero's crit.";
    public final String get_more = "Get more...";

    public final String logout_game_services_title = "Logout from game services";
    public final String logout_game_services_description = "Do you really want to logout from game services?";

    public final String ramadan_checkin_get_free_hero = "Check-in 5 days and get special hero";
    public final String ramadan_checked_in_today = "You have checked-in today, please come back tomorrow to check-in";
    public final String ramadan_or_buy_special_get_free_hero = "Or buy special package to get hero now";
    public final String apply = "Solicitar";
    public final String guild_list = "Lista de gremios";
    public final String create_guild = "Crear gremio";
    public final String type_guild_name = "Escribe el nombre del gremio";
    public final String requests = "Solicitudes";
    public final String guild_name = "Gremio:";
    public final String guild_icon = "Icono del gremio:";
    public final String guild_info = "Info del gremio:";
    public final String guild_about = "Acerca de";
    public final String guild_notice = "Aviso";
    /**
     * members_colon ends with ": " including the space, although its name has no _space.
     */
    public final String members_colon = "Miembros: ";
    public final String donate_hero = "Donar héroes";
    public final String guild_boss = "Jefe de Gremio";
    public final String promote = "Ascender";
    public final String kick = "Expulsar";
    public final String edit = "Editar";
    public final String leave_guild = "Salir";
    public final String edit_guild_about = "Editar descripción del gremio";
    public final String edit_guild_notice = "Editar aviso del gremio";
    public final String requests_list_colon = "Lista de solicitudes: ";
    public final String guild_request = "Solicitudes del gremio";
    public final String approve = "Aprobar";
    public final String guild_members = "Miembros";
    public final String change_guild_hero = "Cambiar héroe";
    public final String apply_guild_description = "Debes seleccionar un héroe para el gremio para poder solicitar.";
    public final String cancel_request_confirm = "¿Quieres cancelar esta solicitud?";
    public final String promote_before_leaving = "Debes ascender a un miembro a líder antes de salir.";
    public final String leave_guild_confirmation = "¿Quieres salir de este gremio?";
    public final String hero_to_donate = "Héroe a donar:";
    public final String change_guild_icon = "Cambiar icono del gremio";
    public final String you_are_not_in_guild = "Actualmente no estás en un gremio";
    public final String not_enough_guild_point = "No hay suficientes puntos de gremio";
    public final String guild_shop = "Tienda del Gremio";
    public final String guild_shop_description = "Usa puntos de gremio para comprar objetos";
    /**
     * Ends with ": " so the remaining escape time can follow.
     */
    public final String guild_boss_escape_time_colon = "Escapa en: ";
    public final String your_heroes = "Tus héroes";
    public final String guild_heroes = "Héroes del Gremio";
    public final String leave_guild_success = "Has salido del gremio";
    public final String must_promote_before_leave_guild = "Debes ascender a un miembro a líder del gremio antes de salir";
    public final String player_is_accepted_to_join_guild = "La solicitud del jugador ha sido aprobada";
    public final String player_is_in_another_guild = "El jugador ya está en otro gremio";
    public final String player_is_promoted_to_leader = "El jugador ha sido ascendido a líder";
    public final String player_has_been_kicked = "El jugador ha sido expulsado";
    public final String player_is_not_accepted_to_join_guild = "La solicitud del jugador ha sido rechazada";
    public final String guild_score = "Puntuación";
    public final String no_request = "Sin solicitudes";
    public final String guild_not_found = "Gremio no encontrado";
    public final String ignore_invite = "Ignorar invitación";
    public final String guild_ranking = "Clasificación";
    public final String new_season_has_started = "Ha comenzado una nueva temporada";
    public final String player_request_not_found = "La solicitud del jugador ha sido cancelada o ya está en otro gremio";
    public final String guild_apply_success = "Solicitud al gremio enviada exitosamente";
    public final String guild_apply_failed = "Solicitud fallida o ya solicitaste unirte a este gremio.";
    public final String already_in_guild = "Ya estás en un gremio";
    public final String max_guild_request_reached = "Máximo de solicitudes alcanzado";
    public final String guild_cant_accept_anymore_member = "El gremio no puede aceptar más solicitudes";
    public final String searching_dot = "Buscando...";
    public final String update_guild_info_successfully = "Info del gremio actualizada exitosamente";
    public final String update_guild_info_failed = "Error al actualizar la info del gremio";
    public final String you_were_kicked_from_the_guild = "Has sido expulsado del gremio";
    /**
     * The string is one literal that continues on the next source line; it contains no line break.
     */
    public final String guild_has_no_member =
            "Tu gremio no tiene miembros. Invita a otros a unirse a tu gremio.";
    public final String space_guild_boss_keys = " Guild Boss keys";
    public final String acution_bid_failed = "No puede ofertar en este momento";
    /**
     * Ends with "x" so a multiplier value can be appended directly.
     */
    public final String rnd_ads_boost = "Aumentar x";
    public final String rnd_ads_boost_paid = "Toda usuaria pagada recibirá impulso x";
    public final String arena2024_alert_title = "Arena 2024";
    public final String arena2024_alert_description = "Esta nueva función es solo para cuentas nuevas a partir de 2023.";
    public final String giftcode_alert_title = "Gift code";
    public final String giftcode_alert_description = "Primero cree una cuenta de juego.";
    public final String server_boss_title = "Fin de semana aterrador";
    public final String server_boss_description = "¡Mata a esta jefa lo más rápido que puedas!";
    public final String boss_party_quick_pass_keys = "BP Q.Pass";
    /**
     * subscription_day ends with a space for the day number, and subscription_now ends with ": "
     * for the value after it.
     */
    public final String subscription_day = "Día ";
    public final String subscription_now = "AHORA: ";
    public final String nw_change_name = "Cambiar nombre";
    public final String nw_plz_add_hero = "Por favor agrega tu héroe primero";
    public final String contact_support_email = "Soporte de contacto:";
    public final String boss_party_keys_cash = "BP Keys";
    public final String auction_coin = "Moneda de subasta";
    public final String watch_ads_checkin_get_free_hero = "Ver 10 veces para obtener este héroe.";
    public final String watchvideoadstext = "Mirar";
    public final String watchvideoads_currentreward_text = "Recompensas actuales";
    public final String watchvideoads_extrareward_text = "Recompensas adicionales";
    public final String old_password = "Contraseña anterior";
    public final String new_password = "Nueva contraseña";
    public final String password_is_too_short = "La contraseña es demasiado corta";
    public final String change_password = "Cambiar la contraseña";
    public final String nw_mange = "Administrar";
    public final String nw_pets = "Pets";
    public final String nw_defense = "Modo de defensa";
    /**
     * The auction labels each end with ": " so a time or bid amount can follow.
     */
    public final String auction_start = "La próxima sesión comienza en: ";
    public final String auction_end = "La sesión termina en: ";
    public final String auction_highest = "Apuesta más alta: ";
    public final String auction_your = "Tu oferta: ";
    public final String now = "Ahora";
    public final String day = "Día";
    public final String forgotpass = "Has olvidado tu contraseña";
    public final String forgotpass_des = "Para restablecer su contraseña, envíenos su nombre de usuario en el juego, el nombre de su dispositivo, la fecha de creación de su cuenta, su última vez en línea, su país y algunos recibos de compra. No le des tu contraseña a nadie, nunca te pedimos tu contraseña.";
    public final String buyout = "Compra";
    public final String scamwaring_title = "ADVERTENCIA DE ESTAFA DE CUENTA";
    /**
     * The three scam-warning lines are separate fields, one per sentence, under scamwaring_title.
     */
    public final String scamwaring_content_line1 = "No compartas tu cuenta con nadie, incluso con personas que dicen ser YouTubers o que quieren intercambiar cuentas.";
    public final String scamwaring_content_line2 = "Los Administradores/GM NUNCA pedirán tu contraseña.";
    public final String scamwaring_content_line3 = "Las cuentas perdidas por compartir información pueden ser difíciles de recuperar.";

    /**
     * Passes the label, ": " and the value to TextFormat.appendTmp. The separator carries a space,
     * unlike a_colon_btmp, which adds a bare colon and returns the builder.
     */
    public String a_colon_b_tmp(String a, String b) {
        return TextFormat.appendTmp(a, ": ", b);
    }

    /**
     * Returns what TextFormat.builderTmp gives back, typed as CharSequence, with ":" after the
     * label and no space.
     */
    public CharSequence a_colon_btmp(String a) {
        return TextFormat.builderTmp(a, ":");
    }

    /**
     * Runs the number through TextFormat.niceIntegerTmp before adding "%". a_splash_b_percent_tmp
     * passes its ints without that step.
     */
    public String a_percent_tmp(int a) {
        return TextFormat.appendTmp(TextFormat.niceIntegerTmp(a), "%");
    }

    /**
     * Adds "s" with no space after the number; a_splash_b_seconds_tmp adds " s" with a space.
     */
    public String a_seconds_tmp(int a) {
        return TextFormat.appendTmp(a, "s");
    }

    /**
     * Pieces for a = 3, b = 10 are 3, "/", 10, passed to builderTmp, and the builder comes back as
     * a CharSequence.
     */
    public CharSequence a_splash_b_btmp(int a, int b) {
        return TextFormat.builderTmp(a, "/", b);
    }

    /**
     * Adds "%" after the second number only; for a = 30, b = 100 the pieces are 30, "/", 100, "%".
     */
    public String a_splash_b_percent_tmp(int a, int b) {
        return TextFormat.appendTmp(a, "/", b, "%");
    }

    /**
     * Adds " s" after the second number only, for a current and a maximum count of seconds.
     */
    public String a_splash_b_seconds_tmp(int a, int b) {
        return TextFormat.appendTmp(a, "/", b, " s");
    }

    /**
     * Builds through a_splash_b_btmp and then calls toString, so the caller gets an immutable
     * String with the text as it stood at this call.
     */
    public String a_splash_b_tmp(int a, int b) {
        return a_splash_b_btmp(a, b).toString();
    }

    /**
     * Adds the Spanish word for units after the second number, with a leading space.
     */
    public String a_splash_b_units_tmp(int a, int b) {
        return TextFormat.appendTmp(a, "/", b, " unidades");
    }

    /**
     * Single-count form of a_splash_b_units_tmp, with " unidades" after the number.
     */
    public String a_units_tmp(int a) {
        return TextFormat.appendTmp(a, " unidades");
    }

    /**
     * Wraps the count between "De nuevo " and " veces".
     */
    public String again_multiple_times(int a) {
        return TextFormat.appendTmp("De nuevo ", a, " veces");
    }

    /**
     * Arguments go into the text in parameter order, as map, level and mission, each behind its
     * own Spanish label.
     */
    public String at_campaign_level_mission_tmp(String a, String b, String c) {
        return TextFormat.appendTmp("En el mapa ", a, " nivel ", b, ", misión ", c);
    }

    /**
     * Prefixes the target's name with "Ataca a "; the result is the builder, typed as
     * CharSequence.
     */
    public CharSequence attack_space_x(String a) {
        return TextFormat.builderTmp("Ataca a ", a);
    }

    /**
     * attacked_by_btmp and attacked_by_space_x pass identical pieces. The field attacked_by_space
     * holds the same prefix as a plain String.
     */
    public CharSequence attacked_by_btmp(String a) {
        return TextFormat.builderTmp("Atacado por ", a);
    }

    public CharSequence attacked_by_space_x(String a) {
        return TextFormat.builderTmp("Atacado por ", a);
    }

    /**
     * The percentage comes last, followed directly by "%".
     */
    public CharSequence auto_fight_win_percent_btmp(int a) {
        return TextFormat.builderTmp("Lucha automática - Porcentaje de victorias ", a, "%");
    }

    /**
     * The wait is given in minutes, set between the apology and the rest of the sentence.
     */
    public String betting_cooldown_description_tmp(int a) {
        return TextFormat.appendTmp("Lo sentimos, pero vas a tener que esperar ", a, " minutos para volver a ofertar");
    }

    /**
     * Passes "%" as a char literal rather than a String, directly after the value.
     */
    public CharSequence boost_percent(int a) {
        return TextFormat.builderTmp("Mejora ", a, '%');
    }

    /**
     * The count sits in the middle of the sentence, between "Solo puedes hacer " and the rest.
     */
    public CharSequence can_do_max_quest_btmp(int a) {
        return TextFormat.builderTmp("Solo puedes hacer ", a, " misiones al mismo tiempo");
    }

    /**
     * The error code goes inside the parentheses, between "código de error: " and ")".
     */
    public CharSequence can_not_get_island_history_error_code_btmp(int a) {
        return TextFormat.builderTmp("No se ha podido obtener el historial de la isla (código de error: ", a, "). Inténtalo de nuevo más tarde.");
    }

    /**
     * Same layout as can_not_get_island_history_error_code_btmp but returns a String through
     * appendTmp.
     */
    public String can_not_rob_player_error_code_tmp(int a) {
        return TextFormat.appendTmp("No se ha podido desafiar al jugador en este momento (código de error: ", a, "), Inténtalo de nuevo más tarde.");
    }

    public String can_not_search_players_to_rob_error_code_tmp(int a) {
        return TextFormat.appendTmp("No ha sido posible buscar jugadores que desafiar (código de error: ", a, "), Inténtalo de nuevo más tarde.");
    }

    /**
     * The error code sits inside parentheses before the retry advice.
     */
    public String can_not_start_farm_error_code_tmp(int a) {
        return TextFormat.appendTmp("No se ha podido iniciar la patrulla (código de error: ", a, "). Inténtalo de nuevo más tarde.");
    }

    /**
     * The "\n" after "Conquistar en" puts the time on its own line.
     */
    public String conquer_in_tmp(String a) {
        return TextFormat.appendTmp("Conquistar en\n", a);
    }

    public CharSequence conquer_level_btmp(int a) {
        return TextFormat.builderTmp("Nivel de conquista ", a);
    }

    /**
     * The controller's name or id goes between "Controlador " and " conectado";
     * controller_disconnected mirrors this.
     */
    public String controller_connected(String a) {
        return TextFormat.appendTmp("Controlador ", a, " conectado");
    }

    public String controller_disconnected(String a) {
        return TextFormat.appendTmp("Controlador ", a, " desconectado");
    }

    /**
     * The cosmetic's name is wrapped in single quotes inside the sentence.
     */
    public String cosmetic_out_of_use(String a) {
        return TextFormat.appendTmp("El cosmético '", a, "' se ha agotado");
    }

    /**
     * The count is the number of rewards still to receive before this one.
     */
    public String daily_reward_future_message_tmp(int a_rewards) {
        return TextFormat.appendTmp("Recibirás esta recompensa después de haber recibido ", a_rewards, " recompensas");
    }

    /**
     * Reads monthsOfYear[a_month] without clamping, so a_month 2 gives "Marzo" and a_month 12
     * throws ArrayIndexOutOfBoundsException. The month name leads, then the reward count for the
     * month.
     */
    public CharSequence daily_rewards_title_btmp(int a_month, int a_reward) {
        return TextFormat.builderTmp(monthsOfYear[a_month], " Recompensas\nHas recibido ", a_reward, " recompensas este mes");
    }

    public String device_speed_slow_please_choose_other(int a_speed, int a_minSpeed) {
        return TextFormat.appendTmp("La velocidad de tu dispositivo no es lo suficientemente rápida como para jugar en este servidor. Elige otro servidor del juego");
    }

    /**
     * The action text comes first, followed by " para abrir este mapa". The two methods after this
     * one use the same pattern.
     */
    public String do_to_open_campaign_map_tmp(String a_do) {
        return TextFormat.appendTmp(a_do, " para abrir este mapa");
    }

    public String do_to_unlock_tmp(String a_do) {
        return TextFormat.appendTmp(a_do, " para desbloquear");
    }

    public String do_to_upgrade_tmp(String a_do) {
        return TextFormat.appendTmp(a_do, " para actualizar");
    }

    /**
     * The island name follows "Patrulla realizada ".
     */
    public String done_farm_island_tmp(String a_island) {
        return TextFormat.appendTmp("Patrulla realizada ", a_island);
    }

    /**
     * Passes the float progress unformatted, followed by the size string; how the float is printed
     * is left to TextFormat.builderTmp.
     */
    public CharSequence download_progress_btmp(float a_progress, String a_size) {
        return TextFormat.builderTmp("Descargado: ", a_progress, a_size);
    }

    /**
     * Arguments appear in parameter order: map after "mapa ", then level after " nivel ".
     */
    public String drop_at_campaign_level_tmp(String a_map, String a_level) {
        return TextFormat.appendTmp("Soltar en el mapa ", a_map, " nivel ", a_level);
    }

    /**
     * Maps a drop chance in percent to a bucket label by testing thresholds from the top down;
     * each lower bound is inclusive. For example, 75 gives "60-80%", 2 gives "2-5%", 150 gives
     * "100%" and 1.5 gives "0-2%".
     */
    public String drop_percent(float a_percent) {
        if (a_percent >= 100) {
            return "100%";
        } else if (a_percent >= 80) {
            return "80-100%";
        } else if (a_percent >= 60) {
            return "60-80%";
        } else if (a_percent >= 40) {
            return "40-60%";
        } else if (a_percent >= 20) {
            return "20-40%";
        } else if (a_percent >= 10) {
            return "10-20%";
        } else if (a_percent >= 5) {
            return "5-10%";
        } else if (a_percent >= 2) {
            // The last bucket needs a value strictly above zero. Zero, a negative value or NaN
            // fails every comparison and falls through to the "never" label.
            return "2-5%";
        } else if (a_percent > 0) {
            return "0-2%";
        } else {
            return "Nunca ^^";
        }
    }

    /**
     * The target seconds come before the current seconds in the text, the reverse of the parameter
     * order. For origin 40 and after 60 the pieces read "... tras 60 segundos (ahora: 40
     * segundos)".
     */
    public String end_battle_after_details2_tmp(int a_originSecs, int a_afterSecs) {
        return TextFormat.appendTmp("Terminar esta batalla tras ", a_afterSecs, " segundos (ahora: ", a_originSecs, " segundos)");
    }

    /**
     * Single-value form of end_battle_after_details2_tmp, without the current-time part.
     */
    public String end_battle_after_details_tmp(int a_afterSecs) {
        return TextFormat.appendTmp("Terminar esta batalla tras ", a_afterSecs, " segundos");
    }

    /**
     * As in the "after" form, the limit appears before the current value, so the argument order is
     * reversed in the text.
     */
    public String end_battle_before_details2_tmp(int a_originSecs, int a_beforeSecs) {
        return TextFormat.appendTmp("Terminar esta batalla en menos de ", a_beforeSecs, " segundos (ahora: ", a_originSecs, " segundos)");
    }

    public String end_battle_before_details_tmp(int a_beforeSecs) {
        return TextFormat.appendTmp("Terminar esta batalla en menos de ", a_beforeSecs, " segundos");
    }

    /**
     * Converts a_endOn with DateUtils.getNormalDateFromSqlDate before adding it; the "\n" puts the
     * date on its own line.
     */
    public CharSequence feature_reward_desc_with_end_btmp(String a_endOn) {
        return TextFormat.builderTmp("Los fragmentos se detendrán el \n", DateUtils.getNormalDateFromSqlDate(a_endOn));
    }

    /**
     * The full bet amount follows "Oferta final: ".
     */
    public CharSequence final_betting_btmp(int a_full) {
        return TextFormat.builderTmp("Oferta final: ", a_full);
    }

    public CharSequence friend_reach_level_btmp(String a_level) {
        return TextFormat.builderTmp("Amigos que llegan al nivel ", a_level);
    }

    public CharSequence full_reward_after_battles_btmp(int a_rounds, int a_battles) {
        return TextFormat.builderTmp("Recompensa completa después de ", a_rounds, " rondas");
    }

    /**
     * The required count is shown before the current count, the reverse of the parameter order.
     */
    public String generate_units_details2_tmp(int a_originUnits, int a_units) {
        return TextFormat.appendTmp("Generar por lo menos ", a_units, " unidades (ahora: ", a_originUnits, " unidades)");
    }

    public String generate_units_details_tmp(int a_units) {
        return TextFormat.appendTmp("Generar por lo menos ", a_units, " unidades");
    }

    /**
     * Uses TextFormat.append rather than appendTmp, as do the two guild confirmations below.
     */
    public String guild_boss_level(int a_level) {
        return TextFormat.append("Nivel: ", a_level);
    }

    /**
     * The member's name sits inside the question marks.
     */
    public String guild_kick_comfirmation(String a_name) {
        return TextFormat.append("¿Quieres expulsar a ", a_name, "?");
    }

    public String guild_promo_comfirmation(String a_name) {
        return TextFormat.append("¿Quieres ascender a ", a_name, " a líder?");
    }

    /**
     * Clamps the level to 1..6 and subtracts 1 to get an index. Level 0 or below gives "Blanco", 3
     * gives "Azul", and 9 gives "Rojo". The array length sets the upper clamp, so adding a tier
     * name extends the range.
     */
    public String hero_border_level(int a_level) {
        return hereBorderLevels[MathUtils.clamp(a_level, 1, hereBorderLevels.length) - 1];
    }

    /**
     * The minimum required percentage comes first, then the hero's current percentage in
     * parentheses.
     */
    public String hero_health_remain_details2_tmp(int a_healthRemainPerc, int a_minRemainPerc) {
        return TextFormat.appendTmp("La salud del héroe permanece en el ", a_minRemainPerc, "% (ahora: ", a_healthRemainPerc, "%) tras finalizar la batalla");
    }

    public String hero_health_remain_details_tmp(int a_minRemainPerc) {
        return TextFormat.appendTmp("La salud del héroe permanece en el ", a_minRemainPerc, "% tras finalizar la batalla");
    }

    public String heroes_package_num_heroes_selected(int cur) {
        return TextFormat.append(cur, " heroes selected.");
    }

    /**
     * The given name goes before " Información".
     */
    public CharSequence information(String a) {
        return TextFormat.builderTmp(a, " Información");
    }

    /**
     * Builds with builderTmp and converts with toString so the method returns a String, with the
     * token in parentheses.
     */
    public String invalid_token(String a_token) {
        return TextFormat.builderTmp("Token de cliente no válido (", a_token, "). Inténtalo de nuevo.").toString();
    }

    /**
     * The required kill count comes before the current one, the reverse of the parameter order.
     */
    public String kill_units_details2_tmp(int a_originUnits, int a_units) {
        return TextFormat.appendTmp("Matar al menos ", a_units, " unidades (ahora: ", a_originUnits, " unidades)");
    }

    public String kill_units_details_tmp(int a_units) {
        return TextFormat.appendTmp("Matar al menos ", a_units, " unidades");
    }

    /**
     * level_btmp takes an int, while level_tmp further down takes a String and returns a String.
     */
    public CharSequence level_btmp(int a_level) {
        return TextFormat.builderTmp("Nivel ", a_level);
    }

    /**
     * The level and the name are joined with ": " after the "Nivel " prefix.
     */
    public CharSequence level_name_title(String a_level, String a_name) {
        return TextFormat.builderTmp("Nivel ", a_level, ": ", a_name);
    }

    /**
     * Clamps the day to 0..6 before indexing, so -1 gives "Domingo", 3 gives "Miércoles" and 10
     * gives "Sábado".
     */
    public String level_only_open_at_day_of_week_tmp(int a_dayOfWeek) {
        return TextFormat.appendTmp("Este nivel solo está abierto a luchas en ", daysOfWeek[MathUtils.clamp(a_dayOfWeek, 0, daysOfWeek.length - 1)]);
    }

    /**
     * Lists every day whose flag is true, in Sunday-first order. The array index is used directly
     * on daysOfWeek, so any true entry past index 6 throws, and a null array throws
     * NullPointerException.
     */
    public String level_only_open_at_days_of_week(boolean[] a_daysOfWeek) {
        final StringBuilder sb = new StringBuilder();
        sb.append("Este nivel solo está abierto a luchas en ");
        boolean added = false;
        for (int i = 0 ; i < a_daysOfWeek.length; i++) {
            // Each added day is followed by ", ", and the last separator is removed after the
            // loop. For example, {false, true, false, true, false, false, false} gives "Este nivel
            // solo está abierto a luchas en Lunes, Miércoles".
            if (a_daysOfWeek[i]) {
                sb.append(daysOfWeek[i]);
                sb.append(", ");
                added = true;
            }
        }
        // Trimming only when something was added keeps the fixed prefix whole. With no true flag,
        // the result is the prefix alone, ending in a space.
        if (added) {
            sb.delete(sb.length() - 2, sb.length());
        }
        return sb.toString();
    }

    public String level_tmp(String a_level) {
        return TextFormat.appendTmp("Nivel ", a_level);
    }

    /**
     * The gem count sits in the middle of the sentence.
     */
    public String like_us_to_receive_tmp(int a_gems) {
        return TextFormat.appendTmp("Danos un Me gusta en Facebook para recibir ", a_gems, " gemas");
    }

    /**
     * Passes the float unformatted after "Cargando ".
     */
    public CharSequence loading_btmp(float a) {
        return TextFormat.builderTmp("Cargando ", a);
    }

    /**
     * Lists only the resources that fall short, each as its deficit and a word with a trailing
     * space. With reqRoooks 500 against totalRooks 200, reqGems 10 against totalGems 10, and no
     * tickets or towers needed, the pieces are "Faltan ", "300 de oro ", "", "", "".
     */
    public String missing_gold_gems_tickets_ad_point(int reqRoooks, int reqGems, int reqTickets, int reqAdPoints,
                                                     int totalRooks, int totalGems, int totalTickets, int totalAdPoints) {
        // Each shortfall test is a strict less-than, so an exact match counts as enough and adds
        // an empty piece. If nothing is short, only "Faltan " carries text.
        return TextFormat.appendTmp("Faltan ",
                totalRooks < reqRoooks ? (reqRoooks - totalRooks) +  " de oro ": "",
                totalGems < reqGems ? (reqGems - totalGems) + " gemas " : "",
                totalTickets < reqTickets ? (reqTickets - totalTickets) + " colmillos " : "",
                totalAdPoints < reqAdPoints ? (reqAdPoints - totalAdPoints) + " torres " : ""
        );
    }

    /**
     * Always adds a status in parentheses, either completed or not; name_completed_btmp below adds
     * it only when completed.
     */
    public CharSequence name_complete_status_btmp(String a, boolean a_complete) {
        return TextFormat.builderTmp(a, a_complete ?" ( Completado )" : " ( No Completado )");
    }

    public CharSequence name_completed_btmp(String a, boolean a_completed) {
        return TextFormat.builderTmp(a, a_completed ?" ( Completado )" : "");
    }

    /**
     * The level goes in parentheses after the name.
     */
    public CharSequence name_with_level_btmp(String a_name, int a_level) {
        return TextFormat.builderTmp(a_name, " (Nivel ", a_level, ")");
    }

    /**
     * The data name sits between the intro and the question.
     */
    public String new_data_description(String dataName) {
        return TextFormat.appendTmp("Este juego tiene nuevos datos sobre: ", dataName, ". ¿Deseas actualizar?");
    }

    /**
     * Indexes daysOfWeek without clamping, with 0 = Domingo, so a value outside 0..6 throws. It
     * calls TextFormat.builder rather than builderTmp.
     */
    public CharSequence next_once_reward_on_day_of_week(int a) {
        return TextFormat.builder("Siguiente recompensa única diaria el ", daysOfWeek[a]);
    }

    /**
     * Shows the current unit count in parentheses after the no-units condition.
     */
    public String not_generate_details_tmp(int a_originUnits) {
        return TextFormat.appendTmp("No generar ninguna unidad (ahora: ", a_originUnits, " unidades)");
    }

    public CharSequence on_time_x(String x) {
        return TextFormat.builderTmp("El ", x);
    }

    /**
     * Builds an opening-hours line from weekday flags and time ranges. A null flag array, an empty
     * one, or one with every entry true counts as every day and gives "a las" with no day list.
     * a_timeRangees must be non-null; an empty array adds no range.
     */
    public CharSequence open_at_days_time_ranges_btmp(boolean[] a_daysOfWeek, DynamicIndex.TimeRange[] a_timeRangees) {
        // allDays stays true unless some flag is false. A null array skips the loop, which is why
        // the day loop below is never reached with null.
        boolean allDays = true;
        if (a_daysOfWeek != null) {
            for (boolean a_daysOfWeek1 : a_daysOfWeek) {
                if (!a_daysOfWeek1) {
                    allDays = false;
                    break;
                }
            }
        }
        // builderTmp is declared here to return libGDX's StringBuilder, so the appends below act
        // on the same object that is returned.
        final com.badlogic.gdx.utils.StringBuilder sb = TextFormat.builderTmp("Abierto ");
        // When only some days are open, the text reads "el " plus the open days. For Sunday and
        // Monday it becomes "Abierto el Domingo, Lunes. A las ".
        if (!allDays) {
            sb.append("el ");
            boolean added = false;
            for (int i = 0; i < a_daysOfWeek.length; i++) {
                if (a_daysOfWeek[i]) {
                    sb.append(daysOfWeek[i])
                            .append(", ");
                    added = true;
                }
            }
            // setLength cuts the last ", " left after the final day name.
            if (added) {
                sb.setLength(sb.length() - 2);
            }
            // A capitalised "A las" follows the day list after a period; the all-days branch uses
            // a lower-case "a las" right after "Abierto ".
            sb.append(". A las ");
        } else {
            sb.append("a las ");
        }
        // Each range prints as start, "-", end. Ranges whose ends print as 8 and 10, then 20 and
        // 22, give "8-10, 20-22".
        for (int i = 0 ; i < a_timeRangees.length; i++) {
            DynamicIndex.TimeRange item = a_timeRangees[i];
            sb.append(item.start)
                    .append("-")
                    .append(item.end);
            // The separator goes between ranges only, so no trailing comma needs trimming here.
            if (i < a_timeRangees.length - 1) {
                sb.append(", ");
            }
        }

        // Returns the builder itself rather than a String copy.
        return sb;
    }

    /**
     * The remaining count goes in parentheses.
     */
    public CharSequence open_left(int a) {
        return TextFormat.builderTmp("Abrir (quedan ", a, ")");
    }

    public CharSequence or_buy_btmp(int a_price) {
        return TextFormat.builderTmp("O comprar ", a_price);
    }

    /**
     * Uses TextFormat.append, with the required count between the two halves of the sentence.
     */
    public String party_must_have_num_hero_to_fight(int requiredHero) {
        return TextFormat.append("El grupo debe tener al menos ", requiredHero, " héroes para luchar");
    }

    public CharSequence pause_level(String a) {
        return TextFormat.builderTmp("Pausa - Nivel ", a);
    }

    /**
     * The flag chooses the currency word, "gemas" or "de oro", between "Pagar " and the rest.
     */
    public CharSequence pay_with_mobile_card(boolean isGemDeal) {
        return TextFormat.builderTmp("Pagar ", isGemDeal ? "gemas" : "de oro", " con la tarjeta de móvil");
    }

    /**
     * Both ping values are longs. The current ping goes in the first parentheses and the maximum
     * after "<= ".
     */
    public String ping_high_please_choose_other(long a_ping, long a_maxPing) {
        return TextFormat.appendTmp("Tu ping (", a_ping , ") es demasiado alto. No puedes jugar en este servidor (requiere un ping <= ", a_maxPing, "). Elige otro servidor del juego");
    }

    public String please_select_num_heroes(int cur) {
        return TextFormat.append("Please select ", cur, " heroes");
    }

    /**
     * Current and total are separated by " / " with spaces.
     */
    public CharSequence progress_btmp(int a, int b) {
        return TextFormat.builderTmp("Progreso: ", a, " / ", b);
    }

    public String quick_sell_items_tmp(int a) {
        return TextFormat.appendTmp("Venta rápida de ", a, " objetos");
    }

    /**
     * Maps each race type to a Spanish label. Any constant not listed falls to "Desconocido", and
     * a null argument throws NullPointerException because switching on a null enum does.
     */
    public String race_type(RaceType a_raceType) {
        switch (a_raceType) {
            case Daily:
                return "Diaria";
            case Weekly:
                return "Semanal";
            case Monthly:
                return "Mensual";
            default:
                return "Desconocido";
        }
    }

    /**
     * The tower count is formatted with TextFormat.niceIntegerTmp before being joined.
     */
    public String receive_ad_point(int a_accumulated) {
        return TextFormat.appendTmp("Recibidas ", TextFormat.niceIntegerTmp(a_accumulated), " torres");
    }

    public CharSequence receive_gems_from_tapjoy_btmp(int a) {
        return TextFormat.builderTmp("Recibe ", a, " gemas de Tapjoy");
    }

    /**
     * The sign picks the prefix and Math.abs supplies the amount, so -50 gives "Perdido " with 50
     * and 0 counts as received. The amount goes through builderWithNiceIntegerTmp.
     */
    public CharSequence receive_lost_amout(int a) {
        return TextFormat.builderWithNiceIntegerTmp(a >= 0 ? "Recibe " : "Perdido ", Math.abs(a));
    }

    public CharSequence region_top(String region) {
        return TextFormat.builderTmp("Mayor de ", region);
    }

    /**
     * The count of robberies sits between the prefix and " robos".
     */
    public CharSequence remain_reward_after_x_roberies_btmp(int a_times) {
        return TextFormat.builderTmp("Recompensa restante después de ", a_times, " robos");
    }

    /**
     * Puts both the user name and the password into the message, each in parentheses, and returns
     * the result as a String.
     */
    public String remember_username_and_password_btmp(String a_username, String a_password) {
        return TextFormat.builderTmp("Recuerda tu nombre de usuario (", a_username, ") y tu contraseña (", a_password, ") para acceder después a otro dispositivo").toString();
    }

    /**
     * Same message as remember_username_and_password_btmp but without the password value.
     */
    public String remember_username_btmp(String a_username) {
        return TextFormat.builderTmp("Recuerda tu nombre de usuario (",
                a_username,
                ") y tu contraseña para acceder después a otro dispositivo").toString();
    }

    /**
     * The HTTP-style status value goes at the end of the sentence.
     */
    public String requested_but_server_return_error_tmp(int a_status) {
        return TextFormat.appendTmp("Se ha solicitado, pero el servidor ha devuelto el error ", a_status);
    }

    public CharSequence require_hero_level_btmp(int a_value) {
        return TextFormat.builderTmp("Requiere nivel de héroe ", a_value);
    }

    /**
     * Resolves the combination's name through CombinationEngine.getCombinationName and appends it
     * after the fixed prefix.
     */
    public String result_of_combination_tmp(final DynamicIndex.Combination get) {
        return TextFormat.appendTmp("Resultado de la combinación ", CombinationEngine.getCombinationName(get));
    }

    public CharSequence result_on_date_btmp(String a) {
        return TextFormat.builderTmp("Resultado el ", a);
    }

    /**
     * The gem count sits between "Se te devuelven " and " gemas".
     */
    public CharSequence return_gems_btmp(int a_gems) {
        return TextFormat.builderTmp("Se te devuelven ", a_gems, " gemas");
    }

    public CharSequence reward_each_x_win(int a) {
        return TextFormat.builderTmp("Recompensa cada ", a, " victorias");
    }

    public CharSequence robbed_by_btmp(String a) {
        return TextFormat.builderTmp("Robado por ", a);
    }

    /**
     * The capacity appears in parentheses followed by " usuarios".
     */
    public String server_full_cant_connect(int a_capacity) {
        return TextFormat.appendTmp("Lo sentimos, no se ha podido conectar con el servidor porque está lleno (", a_capacity, " usuarios)");
    }

    public String share_us_to_receive_tmp(int a_gems) {
        return TextFormat.appendTmp("Compártenos en Facebook para recibir ", a_gems, " gemas");
    }

    public CharSequence suggestions_to_win_level_btmp(String a_level) {
        return TextFormat.builderTmp("Sugerencias para ganar el nivel ", a_level);
    }

    /**
     * Appends the ping in parentheses after any given text, e.g. a server name.
     */
    public String text_then_ping_tmp(String a_text, long a_ping) {
        return TextFormat.appendTmp(a_text, " (ping: ", a_ping, ")");
    }

    /**
     * Shows used and maximum chances separated by "/" with no spaces.
     */
    public CharSequence today_attack_chances(int attackCount, int maxAttackCount) {
        return TextFormat.builderTmp("Posibilidades de ataque de hoy: ", attackCount, "/", maxAttackCount);
    }

    public CharSequence top_players_will_receive_btmp(int x) {
        return TextFormat.builderTmp("Los primeros ", x, " jugadores recibirán:");
    }

    /**
     * Converts the builder to a String, with the code in parentheses.
     */
    public String unknown_return_code(int code) {
        return TextFormat.builderTmp("Error desconocido (código: ", code, "). Inténtalo de nuevo más tarde.").toString();
    }

    /**
     * The percentage is followed by "% más", with no space before the sign.
     */
    public CharSequence upgrade_conquer_to_receive_more_gold(int a) {
        return TextFormat.builderTmp("Mejora la conquista para recibir un ", a, "% más de oro que el actual");
    }

    /**
     * The level follows "niv." directly, without a space.
     */
    public CharSequence upgrade_to_level_btmp(int a_level) {
        return TextFormat.builderTmp("Actualización a niv.", a_level);
    }

    /**
     * The hero's name is inserted after "Elige a ".
     */
    public String use_hero_details_tmp(String a_name) {
        return TextFormat.appendTmp("Elige a ", a_name, " como tu héroe para participar en esta batalla");
    }

    public String use_hero_tmp(String a) {
        return "Usar";
    }

    /**
     * The mission count goes in parentheses.
     */
    public CharSequence view_mission_btmp(int a) {
        return TextFormat.builderTmp("Ver la misión (", a, ")");
    }

    public String vote_us_to_receive_tmp(int a_gems) {
        return TextFormat.appendTmp("Vótanos para recibir ", a_gems, " gemas");
    }

    /**
     * The level appears before the map in the text, the reverse of the parameter order.
     */
    public String win_campaign_level_tmp(String a_map, String a_level) {
        return TextFormat.appendTmp("Nivel de victorias ", a_level, " en el mapa ", a_map);
    }

    /**
     * The level is inserted before the betting purpose.
     */
    public String win_campaign_level_to_betting_tmp(String a_level) {
        return TextFormat.appendTmp("Gana el nivel de campaña ", a_level, " para ofrecer gemas");
    }

    public String win_campaign_level_to_join_online_tmp(String a_level) {
        return TextFormat.appendTmp("Gana el nivel de campaña ", a_level, " para unirte al campo de batalla");
    }

    /**
     * Declared final, so a subclass cannot override it. It uses TextFormat.append with the map
     * before the level.
     */
    public final String win_campaign_level_to_open(String map, String level) {
        return TextFormat.append("Gana la campaña ", map, " - nivel ", level, " para desbloquear.");
    }

    /**
     * Returns a CharSequence with "Debes ganar" wording, while win_level_to_unlock_tmp below
     * returns a shorter String.
     */
    public CharSequence win_level_to_unlock(String a_level) {
        return TextFormat.builderTmp("Debes ganar el nivel de campaña ", a_level, " para desbloquear");
    }

    public String win_level_to_unlock_tmp(String a_level) {
        return TextFormat.appendTmp("Gana el nivel ", a_level, " para desbloquear");
    }

    /**
     * Uses TextFormat.append, with the count between "Puedes usar " and " veces".
     */
    public String you_can_use_num_times_cosmetic(int a_times) {
        return TextFormat.append("Puedes usar ", a_times, " veces");
    }

    /**
     * Present-tense count; you_will_have_x_times_to_rob_btmp below is the future form with longer
     * wording.
     */
    public CharSequence you_have_x_times_to_rob_btmp(int a_times) {
        return TextFormat.builderTmp("Dispones de ", a_times, " oportunidades de desafío");
    }

    public CharSequence you_will_have_x_times_to_rob_btmp(int a_times) {
        return TextFormat.builderTmp("Dispondrás de ", a_times, " oportunidades para desafiar a otros jugadores");
    }

    /**
     * Converts the numeric code with RaceType.getByCode and delegates to the enum overload. If the
     * lookup yields null, that overload's switch throws NullPointerException.
     */
    public String race_type(int a_intRaceType) {
        return race_type(RaceType.getByCode(a_intRaceType));
    }
}
