/*
 * Supplies the Portuguese text for the game's interface. It has two parts: a large table of fixed
 * labels, messages and tutorial lines held in public final String fields, and methods that splice
 * numbers, names and dates into sentence templates. Most templates pass their pieces to
 * TextFormat, either appendTmp for a String or builderTmp for a CharSequence; a few use append or
 * builder, and two methods append to a StringBuilder themselves. Lookups by weekday, month, border
 * level and stat key read three fixed arrays and one map, all filled while an instance is built.
 * No method writes to them afterwards, so calls can come in any order.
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
 * Holds no state beyond its lookup tables. The fields come in two kinds: whole labels and
 * sentences, and fragments meant to be joined to other text. A fragment shows its role in its
 * value through a leading or trailing space, a colon or a line break. Each method returns one
 * finished piece of text built from its arguments.
 */
public class T_pt {
	// String mapping
	private final HashMap<String, String> statsNameMap = new HashMap<String, String>();

	{
		// Mapping stats name
		statsNameMap.put("hero_mana", "Mana");
		// Keys are stat identifiers grouped by a hero_, skill_ or unit_ prefix, plus the bare food
		// keys, and stats_name reads them back. Two keys may share a label: hero_speed and
		// skill_speed both give 'Velocidade'. A second put with an existing key would replace the
		// earlier label, because HashMap keeps one value per key.
		statsNameMap.put("hero_mana_regen_speed", "Regeneração de mana");
		statsNameMap.put("hero_health", "Vida");
		statsNameMap.put("hero_armor", "Armadura");
		statsNameMap.put("hero_speed", "Velocidade");
		statsNameMap.put("hero_reflect_damage_ratio", "Taxa de reflexão de dano");
		statsNameMap.put("skill_attack_speed", "Velocidade de ataque");
		statsNameMap.put("skill_mana_cost", "Custo de mana");
		statsNameMap.put("skill_damage", "Dano");
		statsNameMap.put("skill_critical_chance", "Chance de crítico");
		// skill_speed maps to the same text as hero_speed, so the label alone cannot tell the two
		// stats apart.
		statsNameMap.put("skill_speed", "Velocidade");
		statsNameMap.put("skill_life_time", "Tempo de vida");
		statsNameMap.put("skill_life_steal_ratio", "Taxa de roubo de vida");
		statsNameMap.put("food", "Comida");
		statsNameMap.put("food_regen_speed", "Regeneração de comida");
		statsNameMap.put("unit_food_cost", "Custo de comida");
		statsNameMap.put("unit_health", "Unidade de vida");
		statsNameMap.put("unit_armor", "Unidade de armadura");
		statsNameMap.put("unit_speed", "Unidade de velocidade");
		statsNameMap.put("unit_range", "Unidade de alcance");
		statsNameMap.put("unit_damage", "Unidade de dano");
		statsNameMap.put("unit_critical_chance", "Unidade de chance de crítico.");
		statsNameMap.put("unit_attack_delay", "Unidade de atraso de ataque.");
		statsNameMap.put("unit_attack_speed", "Unidade de velocidade de ataque.");
	}

	/**
	 * Indexed from 0 for Domingo (Sunday) to 6 for Sábado (Saturday). Every weekday method in this
	 * class reads it with that 0-based index, so any boolean array passed in must follow the same
	 * Sunday-first order.
	 */
	private final String[] daysOfWeek = new String[] { "Domingo", "Segunda", "Terça", "Quarta", "Quinta", "Sexta", "Sábado" };
	/**
	 * Indexed from 0 for Janeiro to 11 for Dezembro. daily_rewards_title_btmp reads it with no
	 * clamping, so a 1-based month would be off by one, and 12 would throw
	 * ArrayIndexOutOfBoundsException.
	 */
	private final String[] monthsOfYear = new String[] { "Janeiro", "Fevereiro", "Março", "Abril", "Maio", "Junho", "Julho", "Agosto", "Setembro", "Outubro",
			"Novembro", "Dezembro" };

	/**
	 * Six border names in order from white to red. hero_border_level maps level 1 to index 0, so
	 * level 1 gives 'Branco' and level 6 gives 'Vermelho'.
	 */
	private final String[] hereBorderLevels = new String[] {
			"Branco", "Verde", "Azul", "Roxo", "Amarelo", "Vermelho"
	};

	/**
	 * Joins a label and a value with a colon and one space, so 'Vida' and '120' give 'Vida: 120'.
	 */
	public String a_colon_b_tmp(String a, String b) {
		return TextFormat.appendTmp(a, ": ", b);
	}

	/**
	 * The count comes first and ' unidades' after it, so 5 gives '5 unidades'.
	 */
	public String a_units_tmp(int units) {
		return TextFormat.appendTmp(units, " unidades");
	}

	/**
	 * A slash joins the two counts and the unit word follows the second, so 3 and 10 give '3/10
	 * unidades'.
	 */
	public String a_splash_b_units_tmp(int a, int b) {
		return TextFormat.appendTmp(a, "/", b, " unidades");
	}

	/**
	 * Same shape with the percent sign attached straight to b, so 20 and 50 give '20/50%'.
	 */
	public String a_splash_b_percent_tmp(int a, int b) {
		return TextFormat.appendTmp(a, "/", b, "%");
	}

	/**
	 * ' s' keeps a space before the unit. a_seconds_tmp writes 's' right after the number, so here
	 * 2 and 5 give '2/5 s'.
	 */
	public String a_splash_b_seconds_tmp(int a, int b) {
		return TextFormat.appendTmp(a, "/", b, " s");
	}

	/**
	 * Returns the builder form rather than a String, ending in a bare colon with no trailing
	 * space.
	 */
	public CharSequence a_colon_btmp(String a) {
		return TextFormat.builderTmp(a, ":");
	}

	/**
	 * The number goes through TextFormat.niceIntegerTmp before the percent sign is added, so its
	 * digits follow that formatter's layout. a_splash_b_percent_tmp appends its ints without that
	 * step.
	 */
	public String a_percent_tmp(int a) {
		return TextFormat.appendTmp(TextFormat.niceIntegerTmp(a), "%");
	}

	/**
	 * No space before the unit, so 30 gives '30s'. Contrast a_splash_b_seconds_tmp, which writes '
	 * s'.
	 */
	public String a_seconds_tmp(int a) {
		return TextFormat.appendTmp(a, "s");
	}

	/**
	 * Builder form of 'a/b' with no unit. a_splash_b_tmp turns the same result into a String.
	 */
	public CharSequence a_splash_b_btmp(int a, int b) {
		return TextFormat.builderTmp(a, "/", b);
	}

	/**
	 * Delegates to a_splash_b_btmp and calls toString on the CharSequence it returns, so 4 and 9
	 * give the String '4/9'.
	 */
	public String a_splash_b_tmp(int a, int b) {
		return a_splash_b_btmp(a, b).toString();
	}

	/**
	 * Takes the level as ready-made text, while level_btmp takes an int. Both put 'Nível ' in
	 * front.
	 */
	public String level_tmp(String level) {
		return TextFormat.appendTmp("Nível ", level);
	}

	public CharSequence level_btmp(int level) {
		return TextFormat.builderTmp("Nível ", level);
	}

	/**
	 * Joins name and title with ': ', so '3' and 'Floresta' give 'Nível 3: Floresta'.
	 */
	public CharSequence level_name_title(String levelName, String levelTitle) {
		return TextFormat.builderTmp("Nível ", levelName, ": ", levelTitle);
	}

	/**
	 * Declared final and built with TextFormat.append rather than appendTmp. The map title and the
	 * level sit in the middle of one sentence, separated by ' - nível '.
	 */
	public final String win_campaign_level_to_open(String mapTitle, String level) {
		return TextFormat.append("Vença a campanha ", mapTitle, " - nível ", level, " para desbloquear.");
	}

	/**
	 * Longer wording of the same unlock condition as win_level_to_unlock_tmp below, returned as a
	 * builder instead of a String.
	 */
	public CharSequence win_level_to_unlock(String level) {
		return TextFormat.builderTmp("Você precisa vencer o nível de campanha ", level, " para desbloquear");
	}

	public String win_level_to_unlock_tmp(String level) {
		return TextFormat.appendTmp("Vença o nível ", level, " para desbloquear");
	}

	/**
	 * The target level is an int appended after the fixed text, so 4 gives 'Aprimorar para o nível
	 * 4'.
	 */
	public CharSequence upgrade_to_level_btmp(int level) {
		return TextFormat.builderTmp("Aprimorar para o nível ", level);
	}

	/**
	 * percent is an int written straight before the '%' sign, inside a sentence about the extra
	 * gold the upgrade brings.
	 */
	public CharSequence upgrade_conquer_to_receive_more_gold(int percent) {
		return TextFormat.builderTmp("Aprimore a conquista para receber ", percent, "%  ouro em comparação com o atual");
	}

	/**
	 * Puts 'Em ' in front of a time that the caller has already formatted.
	 */
	public CharSequence on_time_x(String time) {
		return TextFormat.builderTmp("Em ", time);
	}

	/**
	 * Builds one line naming the days and times when something is open. A null array, an empty
	 * array, or one whose entries are all true counts as open every day and takes the 'Aberto às '
	 * branch; otherwise each true entry is named in Sunday-first order. Example:
	 * {false,true,false,true,false,false,false} with two ranges gives 'Aberto em Segunda, Quarta.
	 * Em ', then each range written as start-end.
	 */
	public CharSequence open_at_days_time_ranges_btmp(boolean[] daysOfWeekOpen, DynamicIndex.TimeRange[] timeRanges) {
		// Check open at every day
		boolean openInEveryDay = true;
		// The scan stops at the first closed day, since one false entry is enough to list days one
		// by one. A null array skips the scan and leaves openInEveryDay true, so the later loop
		// that reads daysOfWeekOpen.length never runs on null.
		if (daysOfWeekOpen != null) for (int i = 0; i < daysOfWeekOpen.length; i++) {
			if (!daysOfWeekOpen[i]) {
				openInEveryDay = false;
				break;
			}
		}

		// builderTmp's result is held as a libGDX StringBuilder, which lets the code below append
		// to it, cut it with setLength and return it as the result.
		com.badlogic.gdx.utils.StringBuilder sb = TextFormat.builderTmp("Aberto ");
		if (!openInEveryDay) {
			// Reached only with a non-null array that has at least one false entry.
			sb.append("em ");
			boolean needSeparator = false;

			// Show name of day of weeks
			for (int i = 0; i < daysOfWeekOpen.length; i++) {
				// daysOfWeekOpen[i] is matched to daysOfWeek[i]. The array therefore must not have
				// a true entry past index 6, because daysOfWeek holds only seven names.
				if (!daysOfWeekOpen[i]) continue;
				sb.append(daysOfWeek[i]).append(", ");
				needSeparator = true;
			}

			// Removes the ", " left after the last day name, so "Segunda, Quarta, " becomes
			// "Segunda, Quarta". If no entry is true, nothing was appended, and the guard keeps
			// the cut from eating into the "em " before it.
			if (needSeparator) sb.setLength(sb.length() - 2);

			// If every entry is false, no day names are written, so the text reads 'Aberto em . Em
			// ' before the times.
			sb.append(". Em ");
		} else {
			// Every-day case: the time ranges follow 'Aberto às ' with no list of days.
			sb.append("às ");
		}

		// Show time
		for (int i = 0; i < timeRanges.length; i++) {
			// timeRanges must not be null, because reading its length would throw
			// NullPointerException. Each range is written as its start, a hyphen, then its end,
			// using whatever text append makes of those two values.
			DynamicIndex.TimeRange tr = timeRanges[i];
			sb.append(tr.start).append("-").append(tr.end);
			// The separator goes only between ranges. One range gives no comma, and an empty array
			// leaves the text ending at the prefix.
			if (i < timeRanges.length - 1) sb.append(", ");
		}

		// Returns the builder itself, not a copy or a String.
		return sb;
	}

	/**
	 * The name comes first and ' para desbloquear' follows. do_to_upgrade_tmp and
	 * do_to_open_campaign_map_tmp below build the same shape with different endings.
	 */
	public String do_to_unlock_tmp(String name) {
		return TextFormat.appendTmp(name, " para desbloquear");
	}

	public String do_to_upgrade_tmp(String name) {
		return TextFormat.appendTmp(name, " para aprimorar");
	}

	public String do_to_open_campaign_map_tmp(String name) {
		return TextFormat.appendTmp(name, " para abrir este mapa");
	}

	/**
	 * Spaces around the slash here, unlike a_splash_b_btmp, so 3 and 8 give 'Progresso: 3 / 8'.
	 */
	public CharSequence progress_btmp(int done, int total) {
		return TextFormat.builderTmp("Progresso: ", done, " / ", total);
	}

	/**
	 * amount sits between a fixed request and ' gemas'. The like and share methods below follow
	 * the same shape with a different request.
	 */
	public String vote_us_to_receive_tmp(int amount) {
		return TextFormat.appendTmp("Vote em nós para receber ", amount, " gemas");
	}

	public String like_us_to_receive_tmp(int amount) {
		return TextFormat.appendTmp("Curta-nos no Facebook para receber ", amount, " gemas");
	}

	public String share_us_to_receive_tmp(int amount) {
		return TextFormat.appendTmp("Compartilhe no Facebook para receber ", amount, " gemas");
	}

	/**
	 * Mission objective text with the target count in the middle of the sentence. The _details2_
	 * variants below add the player's current count in parentheses.
	 */
	public String generate_units_details_tmp(int units) {
		return TextFormat.appendTmp("Gere pelo menos ", units, " unidades");
	}

	public String kill_units_details_tmp(int units) {
		return TextFormat.appendTmp("Mate pelo menos ", units, " unidades");
	}

	public String win_campaign_level_to_betting_tmp(String level) {
		return TextFormat.appendTmp("Vença o nível de campanha ", level, " para apostar gemas");
	}

	public String win_campaign_level_to_join_online_tmp(String level) {
		return TextFormat.appendTmp("Vença o nível de campanha ", level, " para entrar na Arena de batalha");
	}

	/**
	 * Parameters come as current then target, but the text writes the target first. Current 12 and
	 * target 30 give 'Gere pelo menos 30 unidades (agora: 12 unidades)'.
	 */
	public String generate_units_details2_tmp(int currentUnits, int targetUnits) {
		return TextFormat.appendTmp("Gere pelo menos ", targetUnits, " unidades (agora: ", currentUnits, " unidades)");
	}

	/**
	 * Same argument swap as generate_units_details2_tmp: current 5 and target 20 give 'Mate pelo
	 * menos 20 unidades (agora: 5 unidades)'.
	 */
	public String kill_units_details2_tmp(int currentUnits, int targetUnits) {
		return TextFormat.appendTmp("Mate pelo menos ", targetUnits, " unidades (agora: ", currentUnits, " unidades)");
	}

	/**
	 * Takes only the current count, because the goal of this objective is zero units.
	 */
	public String not_generate_details_tmp(int units) {
		return TextFormat.appendTmp("Não gere nenhuma unidade (agora: ", units, " unidades)");
	}

	/**
	 * Time limits are whole seconds given as int. The before and after families differ only in
	 * 'antes de' versus 'depois de'.
	 */
	public String end_battle_before_details_tmp(int seconds) {
		return TextFormat.appendTmp("Termine esta batalha antes de ", seconds, " segundos");
	}

	/**
	 * Target first, current second in the text, as in the unit objectives. Current 95 and target
	 * 120 give '...antes de 120 segundos (agora: 95 segundos)'.
	 */
	public String end_battle_before_details2_tmp(int currentSeconds, int targetSeconds) {
		return TextFormat.appendTmp("Termine esta batalha antes de ", targetSeconds, " segundos (agora: ", currentSeconds, " segundos)");
	}

	public String end_battle_after_details_tmp(int seconds) {
		return TextFormat.appendTmp("Termine esta batalha depois de ", seconds, " segundos");
	}

	public String end_battle_after_details2_tmp(int currentSeconds, int targetSeconds) {
		return TextFormat.appendTmp("Termine esta batalha depois de ", targetSeconds, " segundos (agora: ", currentSeconds, " segundos)");
	}

	/**
	 * percent is written straight before '%', so 50 gives '...permanece em 50% após o fim da
	 * batalha'.
	 */
	public String hero_health_remain_details_tmp(int percent) {
		return TextFormat.appendTmp("A vida do herói permanece em ", percent, "% após o fim da batalha");
	}

	/**
	 * Target first, current second in the text: current 72 and target 50 give '...permanece em 50%
	 * (agora: 72%) após o fim da batalha'.
	 */
	public String hero_health_remain_details2_tmp(int currentPercent, int targetPercent) {
		return TextFormat.appendTmp("A vida do herói permanece em ", targetPercent, "% (agora: ", currentPercent, "%) após o fim da batalha");
	}

	/**
	 * heroName is placed between 'Escolha ' and the rest of the sentence.
	 */
	public String use_hero_details_tmp(String heroName) {
		return TextFormat.appendTmp("Escolha ", heroName, " como seu herói para jogar esta partida");
	}

	public String use_hero_tmp(String heroName) {
		return "Usar";
	}

	/**
	 * Tutorial lines grouped by the word after tut_, such as inBattleLevel1, upgradeThenGoCampaign
	 * and startLevel2. The _1, _2 suffixes set apart the lines within one group.
	 */
	public final String tut_inBattleLevel1_1 = "Bem-vindo ao mundo dos heróis! Eu sou Vena, eu vou ajudá-lo a se tornar o melhor herói!";

	/**
	 * The _controller variant repeats the _1 welcome and adds two sentences about a control guide
	 * that can also be opened from the pause dialog.
	 */
	public final String tut_inBattleLevel1_1_controller = "Bem-vindo ao mundo dos heróis! Eu sou Vena, eu vou ajudá-lo a se tornar o melhor herói! Eu vou lhe mostrar o guia para controlar a batalha. Você pode acessá-lo no diálogo de pausa.";

	public final String tut_inBattleLevel1_2 = "Toque e arraste este botão para mover o seu herói para a esquerda ou para a direita. Você também pode tocar na tela para mover o seu herói.";

	public final String tut_inBattleLevel1_3 = "Toque para usar a habilidade. Isso lhe custará mana e tem um tempo de recarga";

	public final String tut_inBattleLevel1_4 = "Toque para gerar suas unidades, o que lhe custa comida e também tem um tempo de recarga";

	public final String tut_inBattleLevel1_5 = "Toque para invocar heróis de apoio!";

	public final String tut_upgradeThenGoCampaign_1 = "Selecione este botão para aprimorar as habilidades do seu herói";

	public final String tut_upgradeThenGoCampaign_2 = "Esta é uma habilidade do seu herói. Selecione para visualizar e aprimorar esta habilidade e deixá-la mais poderosa";

	public final String tut_upgradeThenGoCampaign_3 = "Para tornar o seu herói mais forte do que os outros, lembre-se de aprimorá-lo!";

	public final String tut_upgradeThenGoCampaign_4 = "Selecione aqui para começar a sua aventura.";

	public final String tut_startLevel2_1 = "Selecione este botão para ver as suas missões neste nível";

	public final String tut_startLevel2_2 = "Isto é uma missão, complete todos estes objetivos para ganhar a recompensa";

	public final String tut_startLevel2_3 = "Selecione este ícone para visualizar mais detalhes sobre este objetivo";

	public final String tut_startLevel2_4 = "Tente completar todas as missões para obter mais ouro e itens raros";

	public final String tut_inBattleLevel2_1 = "Toque neste botão para pausar jogo e revisar suas missões";

	/**
	 * Variant of tut_inBattleLevel2_1 whose name carries both _controller and _remote. It tells
	 * the player to press back rather than tap a button.
	 */
	public final String tut_in_battleLevel2_1_controller_remote = "Pressione voltar para pausar o jogo e revisar suas missões.";

	public final String tut_pauseBattleLevel2_1 = "Selecione este botão para fixar estes objetivos. Assim você pode segui-los facilmente";

	public final String tut_unitManage_1 = "Selecione esse ícone para exibir os detalhes";

	public final String tut_unitManage_2 = "Selecione esse botão para aprimorar a sua unidade";

	public final String tut_unitManage_3 = "Selecione esse botão para equipar/desequipar esta unidade à sua escolha";

	/**
	 * The combine lines explain, step by step, gathering components and pressing the combine
	 * button.
	 */
	public final String tut_combine_1 = "Isto é uma combinação. Recolha todos os componentes necessários para fazer um item novo e mais poderoso";

	public final String tut_combine_2 = "Eles são componentes necessários para combinar";

	public final String tut_combine_3 = "Quando você tiver todos os componentes necessários, selecione o botão de combinar";

	public final String tut_conquer_1 = "Isto é uma missão. Escolha várias missões para conquistar e ganhar recompensas";

	public final String tut_conquer_2 = "Selecione este botão para iniciar a conquista. Cada missão requer uma quantidade de tempo para ser concluída. Lembre-se de voltar aqui para reivindicar sua recompensa";

	public final String tut_conquerClaim_1 = "Selecione este botão para reivindicar sua recompensa";

	public final String tut_battleArena_1 = "Selecione este botão para encontrar uma disputa. Ganhe este jogo para melhorar seus pontos de classificação";

	public final String tut_autoFight_1 = "Quando completar todas as missões de um nível, a luta automática se torna disponível";

	public final String tut_autoFight_2 = "A luta automática é uma maneira fácil de se obter mais ouro e componentes para combinar itens mais poderosos";

	public final String tut_remindConquer_1 = "Enquanto você e seu herói estiverem descansando, existem algumas missões baseadas em tempo para se conquistar. Selecione este botão para vê-las";

	public final String tut_remindAcademy_1 = "Cansado de equipamentos velhos e fracos? Confira este lugar para combinar equipamentos fracos em itens mais poderosos";

	public final String tut_howToGet_1 = "Selecione este botão para ver como conseguir esses itens";

	public final String tut_helpBattleArena_1 = "Este é o lugar onde você melhora a sua classificação";

	public final String tut_helpBattleArena_2 = "Este é o lugar onde você pode desafiar outros jogadores em troca de gemas";

	public final String tut_helpBattleArena_3 = "Este é o lugar onde você pode matar o chefe do servidor com outros jogadores. Confira informações regularmente.";

	/**
	 * Holds a line break, so the welcome and the sentence about the new target appear on separate
	 * lines.
	 */
	public final String tut_inTowerBattle_1 = "Bem-vindo ao novo estilo de batalha!\nEsqueça o herói adversário, seu alvo é agora a torre adversária!";

	public final String tut_inTowerBattle_2 = "Destrua esta torre para ganhar. Mas tenha cuidado, o herói adversário pode acabar com a sua vida antes que isso aconteça";

	public final String tut_inTowerBattle_3 = "E não se esqueça do tempo, você será derrotado se o tempo acabar. Vamos lutar!";

	public final String tut_startChallengeLevel2_1 = "Níveis de desafio lhe dão peças do herói que você ajudar";

	/**
	 * Short labels for buttons and headings start here. Most names ending in _colon hold a
	 * trailing colon, and names ending in _space hold a trailing space, so a value can be appended
	 * directly after them.
	 */
	public final String ok = "OK";

	public final String cancel = "Cancelar";

	public final String units = "Unidades";

	public final String support = "Suporte";

	/**
	 * The line break splits the label over two lines. Field names containing _enter mark such a
	 * break at that point in the value.
	 */
	public final String units_and_enter_support = "Unidades e\nSuporte";

	public final String armies = "Exércitos";

	public final String equipments = "Equipamentos";

	public final String inventory = "Inventário";

	public final String units_colon = "Unidades:";

	public final String equipments_colon = "Equipamentos:";

	public final String drop_colon = "Itens:";

	public final String win_colon = "Vitória:";

	public final String next = "Próximo";

	public final String rewind = "Retroceder";

	public final String quit = "Desistir";

	public final String back = "Voltar";

	public final String resume = "Continuar";

	public final String buy = "Comprar";

	public final String choose = "Escolher";

	public final String sell = "Vender";

	public final String sell_space = "Vender ";

	public final String go = "ir";

	public final String current = "Atual";

	public final String select = "Selecionar";

	public final String level = "Nível";

	public final String equip = "Equipar";

	public final String unequip = "Desequipar";

	public final String view_details = "Ver detalhes";

	public final String view_opponent = "Ver adversário";

	public final String combine = "Combinar";

	public final String match_making = "Busca disp.";

	public final String free_battle = "Luta grátis";

	public final String server_boss = "Chefe serv.";

	public final String daily = "Diário";

	public final String weekly = "Semanal";

	public final String monthly = "Mensal";

	public final String refresh = "Atualizar";

	public final String history = "Histórico";

	/**
	 * The trailing space lets a time or count be appended right after the word.
	 */
	public final String after_space = "Após ";

	public final String time = "Tempo";

	public final String defense = "Defesa";

	public final String invite = "Convidar";

	public final String more = "Mais";

	public final String news = "Novidades";

	public final String previous = "Anterior";

	public final String reward = "Recompensa";

	public final String reward_colon = "Recompensa:";

	/**
	 * The three reward labels differ only in their ending: none, a bare colon, and a colon with
	 * spaces on both sides.
	 */
	public final String reward_colon_space = "Recompensa : ";

	public final String locked = "Trancado";

	public final String error = "Erro";

	public final String damage = "Dano";

	public final String health = "Vida";

	public final String armor = "Armadura";

	public final String armor_plus = "Armadura+";

	public final String speed = "Velocidade";

	public final String mana = "Mana";

	public final String critical = "Chance de crítico";

	public final String mana_cost = "Custo de mana";

	public final String food_cost = "Custo de comida";

	public final String reflect = "Taxa de reflexão";

	public final String range = "Alcance";

	public final String generate = "Gerar";

	public final String avaiable = "Disponível";

	public final String none = "Nenhum";

	public final String nothing = "Nada";

	public final String mission_colon = "Missão";

	public final String objectives_colon = "Objetivos:";

	public final String continue_ = "Continuar";

	public final String details = "Detalhes";

	public final String play_again = "Jogar novamente";

	public final String suggest = "Sugerir";

	public final String farm = "Fazenda";

	public final String claim = "Reivindicar";

	public final String complete_now = "Complet. agora";

	public final String sell_hero = "Vender herói";

	public final String sell_equip = "Vender equipamento";

	public final String sell_unit = "Vender unidade";

	public final String deal = "Aposta";

	public final String betting_colon = "Apostas:";

	public final String ready = "Pronto";

	public final String waiting = "Aguardando";

	public final String sort_by_colon = "Ordenar por:";

	public final String update = "Atualizar";

	public final String log_in = "Entrar";

	public final String log_out = "Sair";

	public final String register = "Registrar";

	public final String user_name_colon = "Nome de usuário:";

	public final String password_colon = "Senha:";

	public final String retype_password_colon = "Senha novamente:";

	public final String user_name = "Nome de usuário";

	public final String password = "Senha";

	public final String retype_password = "Senha novamente";

	public final String mismatch_password = "Senha incompatível";

	public final String update_application = "Atualizar aplicativo";

	public final String race_history = "Histórico de corridas";

	public final String rank = "Rank";

	public final String player = "Jogador";

	public final String race_reward = "Recompensa da corrida";

	public final String start_time_colon = "Hora de início: ";

	/**
	 * The leading space means this goes after a preceding word rather than standing alone.
	 */
	public final String space_race = " corrida";

	/**
	 * Names ending in _UP hold upper-case text, and new_low holds the lower-case form of the same
	 * word.
	 */
	public final String new_UP = "NOVO";

	public final String connecting = "Conectando...";

	public final String server_full = "O servidor está cheio!";

	public final String connect = "Conectar";

	public final String heroes = "Heróis";

	public final String comboes = "Promoção";

	public final String send = "Enviar";

	public final String max_UP = "MÁX";

	public final String confirm_lost = "Perda confirmada";

	public final String log_in_successful = "Entrada confirmada";

	public final String sign_in_successful = "Registro confirmado";

	public final String log_out_success = "Saída confirmada";

	public final String more_details = "Mais detalhes";

	public final String not_consume = "Não consumir";

	public final String not_carry = "Não transportar";

	public final String not_generate = "Não gerar";

	public final String only_normal_attack = "Apenas normal";

	public final String just_win = "Apenas vitória";

	public final String lose = "Derrota";

	public final String like = "Curtir";

	public final String share = "Compartilhar";

	public final String vote = "Votar";

	public final String purchase_failed = "A compra falhou";

	public final String purchase_success = "Compra realizada com sucesso";

	/**
	 * These four are letters with a trailing space and no leading one, so a number joins them
	 * directly: 3 and "h " give "3h ".
	 */
	public final String day_space = "d ";

	public final String hour_space = "h ";

	public final String minute_space = "m ";

	public final String second_space = "s ";

	public final String critical_space = "Crít. ";

	public final String no = "Não";

	public final String yes = "Sim";

	public final String banned = "Banido";

	public final String same_user_in_server = "Mesmo usuário";

	public final String please_wait_space = "Aguarde ";

	/**
	 * The trailing line break starts a new line for anything appended after it. please_wait_space
	 * above has no line break, only a trailing space.
	 */
	public final String please_wait_enter = "Aguarde\n";

	/**
	 * A complete message ending in dots. please_wait_space expects more text after it.
	 */
	public final String please_wait_dot = "Aguarde...";

	public final String auto_fight = "Luta automática";

	public final String finish_now = "Concluir agora";

	public final String next_arrow = "Próximo >>";

	public final String skip_arrow = "Ir >>";

	public final String complete = "Concluir";

	public final String online = "On-line";

	public final String conquer = "Conquistar";

	public final String gift_code = "Código de presente";

	/**
	 * The trailing line break puts whatever is appended next, such as a time, on its own line.
	 */
	public final String available_after_enter = "Disponível após\n";

	public final String enter = "Entrar";

	public final String offer_wall = "Mural de ofertas";

	public final String check = "Conferir";

	public final String video = "Vídeo";

	public final String watch = "Assistir";

	public final String facebook = "Facebook";

	public final String talvovex = "Examplesoft";

	public final String upgrade = "Aprimoramento";

	public final String upgrade_space = "Aprimoramento ";

	public final String update_data = "Atualizar dados";

	public final String loading_dot = "Carregando......";

	public final String force_load = "Carga de força";

	public final String new_low = "novo";

	public final String card_pin = "Pin do cartão";

	public final String card_serial = "Nº de série do cartão";

	public final String carrier_colon = "Operadora:";

	public final String card_pin_colon = "Pin:";

	public final String card_serial_colon = "Nº de série:";

	public final String card_charge = "Carregar";

	public final String card_charge_success = "Carregamento efetuado";

	public final String card_charge_failed = "O carregamento falhou";

	public final String your_opponent = "Seu adversário";

	public final String reinvite = "Convidar de novo";

	public final String retry = "Tentar de novo";

	public final String gift = "Presente";

	public final String gold = "Ouro";

	public final String gems = "Gemas";

	public final String free_gems = "Gemas grátis";

	public final String punish = "Punir";

	public final String gems_crafting = "Produção de gemas";

	public final String craft = "Produzir";

	/**
	 * Fragments with spaces marking where they join: ' para obter' follows a value, while
	 * 'Receber: ' and 'Tempo: ' just below come before one.
	 */
	public final String space_to_get = " para obter";

	public final String receive_space = "Receber: ";

	public final String time_colon_space = "Tempo: ";

	public final String space_to_craft_more = " para produzir mais";

	public final String close = "Fechar";

	public final String drop = "Item";

	public final String claim_enter_reward = "Reivindicar\nrecompensa";

	public final String skip = "Pular";

	public final String info = "Informação";

	public final String start_after_space = "Iniciar próximo ";

	public final String dead = "Morto";

	public final String reward_enter_received = "Recompensa\nrecebida";

	public final String no_enter_reward = "Sem\nrecompensa";

	public final String from = "De";

	public final String to = "Para";

	/**
	 * Ends with two spaces before whatever value is appended.
	 */
	public final String total_colon_space_space = "Total:  ";

	public final String only_space_space = "Apenas ";

	public final String rewards = "Recompensas";

	public final String capture_screen = "Captura de tela";

	public final String current_pass_stone_colon_space = "Pedra-passagem atual: ";

	public final String server_boss_reward = "Recompensa do chefe do servidor";

	public final String unavailable = "Indisponível";

	/**
	 * The name comes before the fragment and an island name after it, so the value has both a
	 * leading and a trailing space. The region fragments further down share that shape.
	 */
	public final String space_is_at_island_space = " está na ilha ";

	public final String rob = "Desafio";

	public final String reward_each_win = "Recompensa a cada vitória";

	public final String choose_farm_durtion = "Escolha a duração da patrulha";

	public final String start_farm = "Iniciar";

	public final String win_percent_enter = "Porcentagem de vitórias\n";

	public final String battle_duration_enter = "Duração do round\n";

	public final String tap_to_choose_hero = "Escolher herói";

	/**
	 * The leading space means a name comes first, e.g. a hero name followed by ' está
	 * patrulhando'.
	 */
	public final String space_is_farming = " está patrulhando";

	public final String full_reward = "Recompensa total";

	public final String space_upgraded = " aprimorado";

	public final String done_farm = "Patrulha concluída";

	public final String rob_players_on = "Desafie outros jogadores em ";

	public final String search = "Pesquisar";

	public final String can_rob = "Pode obter";

	/**
	 * Begins with the percent sign, so a number written before it reads as '60% vitória'.
	 */
	public final String percent_win = "% vitória";

	public final String robbed = "Vitória";

	public final String defeat = "Derrota";

	public final String space_history = "— História";

	public final String empty = "Vazio";

	public final String no_more_challenge = "Não há mais desafios";

	public final String farm2 = "Patrulha";

	public final String robbing = "Desafiando";

	public final String start_farm2 = "Iniciar patrulha";

	public final String you = "Você";

	public final String vs = "Vs";

	/**
	 * Prefix forms of attacked_by_btmp and robbed_by_btmp, which append the name themselves.
	 */
	public final String attacked_by_space = "Atacado por ";

	public final String robbed_by_space = "Roubado por ";

	public final String you_will_have = "Você terá ";

	public final String not_logged_in = "não conectado";

	public final String tickets_crafting = "Produzindo presas";

	public final String productivity = "Produtividade";

	public final String invisibility = "Invisibilidade";

	public final String cost_colon_space = "Custo: ";

	public final String enhancements = "Acessórios";

	public final String checking_data_dot = "Verificando dados...";

	/**
	 * gdq labels the daily quest screen. The two tab labels below repeat the values of previous
	 * and current.
	 */
	public final String gdq = "Missão diária";

	public final String gdq_previous_quest_tab = "Anterior";

	public final String gdq_current_quest_tab = "Atual";

	public final String reward_received = "Recompensa recebida";

	public final String claim_reward = "Recompensa reivindicada";

	public final String get_space = "Obter ";

	public final String submit = "Enviar";

	public final String lost = "Perdido";

	public final String collection = "Coleção";

	public final String free_after_space = "Grátis após ";

	public final String space_free_open_per_day = " aberto gratuitamente por dia";

	public final String free_open_UP = "ABRIR GRÁTIS";

	public final String open_UP = "ABERTO";

	public final String again_now = "Mais uma vez";

	public final String combined_UP = "COMBINADO";

	public final String preview_UP = "PRÉ-VISUALIZAR";

	/**
	 * The ad, ga, pv, pv2024 and pv2026 fragments share the ' está na ... região ' shape. They
	 * differ only in the text between 'está na' and 'região', and each ends in a space so a region
	 * name can follow.
	 */
	public final String space_is_at_ad_region_space = " está na região ";

	public final String space_is_at_ga_region_space = " está na Grand Arena - região ";

	public final String space_is_at_pv_region_space = " está na Arena - região ";

	public final String space_is_at_pv2024_region_space = " está na Arena 2024 – região ";

	public final String space_is_at_pv2026_region_space = " está na Cosmos – região ";

	public final String unselect = "Desselecionar";

	public final String done = "Concluído";

	public final String shop = "Loja";

	public final String closed = "Fechado";

	/**
	 * Written after a rate value, so 120 followed by '/h' reads '120/h'.
	 */
	public final String per_hour = "/h";

	public final String no_hero = "Nenhum herói";

	public final String attack = "Ataque";

	public final String next_max_colon_space = "Próximo máx: ";

	public final String refresh_now = "Atualizar agora";

	public final String auto_refresh_after_space = "Atualização automática após ";

	public final String view_yours = "Ver o seu";

	public final String auto_enter_generate = "Geração\nautomática";

	public final String coming_soon = "Em breve";

	public final String available = "Disponível";

	public final String next_in_space = "Próximo em ";

	public final String everyday_gems = "Gemas diárias";

	public final String in_space = "Em ";

	public final String tomorrow = "Amanhã";

	public final String controller_guide = "Controle";

	public final String pin_to_game = "Pin no jogo";

	public final String life_steal = "Taxa de roubo de vida";

	public final String in_free_battle = "Nenhuma batalha grátis";

	public final String queue_in_match_making = "Esperando na busca de disputas";

	public final String in_match_making = "Na busca de disputas";

	public final String double_tap_to_equip_unequip = "Toque duas vezes para equipar/desequipar";

	/**
	 * Controller and remote versions of double_tap_to_equip_unequip. The same pairing recurs below
	 * for the continue prompt, the switch-or-details hint and the move-in and move-out guides.
	 */
	public final String double_tap_to_equip_unequip_controller = "Pressione A duas vezes para equipar/desequipar";
	public final String double_tap_to_equip_unequip_remote     = "Selecione duas vezes para equipar/desequipar";

	public final String wait_for_opponent_answer = "Espere o adversário responder...";

	public final String waiting_for_match = "Esperando disputa...";

	public final String checking_for_new_version = "Verificando nova versão, aguarde...";

	public final String user_name_can_only = "O nome de usuário só pode conte rAa-Zz 0-9 _[].()%&-?=><:;,$@#*|~!{}";

	public final String update_application_to_login = "É necessário atualizar para a versão mais recente para entrar";

	public final String update_application_to_register = "É necessário atualizar para a versão mais recente para se registrar";

	public final String cant_connect_to_server = "Não foi possível conectar-se ao servidor, tente mais tarde";

	public final String congratulation_you_have_won_a_space = "Parabéns! Você ganhou um(a) ";

	public final String choose_game_server = "Escolha o servidor do jogo";

	public final String tap_to_type = "Selecione o tipo";

	public final String generate_new_quest = "Gerar novas missões";

	public final String how_to_get_it = "Como obter";

	public final String opponent_cancel_invitation = "O adversário cancelou o seu convite";

	public final String inviting_player_invited_you = "Você está convidando o jogador que também está convidando você";

	public final String invited_by_other_player = "Você foi convidado por outro jogador";

	public final String opponent_quit_you_win = "O Adversário saiu ou se desconectou, você venceu esta batalha";

	public final String no_suggest_for_level = "Desculpe, não temos nenhuma sugestão para o nível atual";

	public final String no_suggest_right_now = "Você é tão bom que não há nenhuma sugestão no momento";

	public final String connection_required_to_get_new_quests = "É necessário uma conexão com a internet se obter novas missões de conquista";

	public final String all_quest_need_to_be_completed = "Você deve completar todas as missões remanescentes para obter uma nova lista";

	public final String are_you_sure_question = "Tem certeza?";

	public final String equipment_is_not_equipable = "Desculpe, este item não pode ser equipado";

	public final String opponent_cancel_deal = "O adversário cancelou a aposta";

	public final String opponent_not_allowed_to_bet = "O adversário não pode apostar";

	public final String ready_rejected = "Preparação rejeitada, tente outra vez";

	public final String player_already_ready_cant_change_deal = "Pelo menos um jogador está pronto, não é possível mudar a aposta agora";

	public final String continue_game_with_old_data = "Continuar jogo com dados antigos...";

	public final String confirm_lost_description = "O progresso do jogo atual será perdido após o login. Deseja continuar?";

	public final String can_not_log_in = "Não é possível iniciar a sessão";

	public final String log_out_before_log_in = "Parece que você não desconectou a sua conta. Saia primeiro, e então volte a entrar";

	public final String skill_upgrade_with_hero = "Aprimoramento de habilidade com herói";

	public final String error_combining = "Erro ao combinar, tente mais tarde";

	public final String combination_not_found = "Desculpe, não é possível encontrar a combinação certa agora";

	public final String fail_to_match_making = "Falha ao buscar disputa. Tente mais tarde";

	public final String require_external_storage = "Exige armazenamento externo";

	public final String require_external_storage_description = "Este jogo exige um armazenamento externo para começar";

	public final String not_have_data = "Sem dados";

	public final String not_have_data_description = "Não é possível iniciar o jogo por falta dos dados necessários. O jogo será fechado agora. Tente mais tarde";

	public final String cant_connect_to_server_for_new_version_check = "Não foi possível conectar-se ao servidor para verificar uma nova versão";

	public final String cant_check_new_version = "Não é possível verificar se há uma nova versão";

	public final String already_have_account_tap_to_login = "Já tem uma conta?";

	public final String not_have_account_tap_to_register = "Não tem uma conta?";

	/**
	 * Tells the user the 4 to 32 character range. password_invalid gives the same range for
	 * passwords.
	 */
	public final String username_invalid = "O nome de usuário deve ter entre 4 e 32 caracteres";

	public final String password_invalid = "A senha deve ter entre 4 e 32 caracteres";

	public final String username_already_exist = "O nome de usuário já existe";

	public final String device_is_banned_cant_register = "O dispositivo está banido, não é possível registrar";

	public final String username_is_bannded_can_not_login = "Esta conta foi banida.";

	public final String username_is_not_acceptable = "O nome de usuário não está em bom formato, escolha outro nome";

	public final String device_created_too_much_account = "Seu dispositivo criou contas demais, não é possível criar mais nenhuma";

	public final String database_error = "Erro de banco de dados, tente mais tarde";

	public final String username_too_short = "O nome de usuário é muito curto, escolha outro nome";

	public final String username_too_long = "O nome de usuário é muito longo, escolha outro nome";

	public final String unknown_error_when_register = "Erro desconhecido durante o processo de registro, tente mais tarde";

	public final String unknown_error_when_login = "Erro desconhecido durante o processo de login, tente mais tarde";

	public final String cant_load_profile_user_current = "Não é possível carregar o perfil da sua conta, utilize o perfil atual para continuar";

	public final String invalid_username_password = "Usuário e senha incorretos";

	public final String cant_load_profile_data_on_server = "Não é possível ler os dados do perfil no servidor";

	public final String username_not_exist_to_log_out = "O usuário não existe para sair";

	public final String log_out_log_in_too_much = "Você saiu/entrou muitas vezes, não é possível sair";

	public final String cant_save_profile = "Não é possível salvar os dados do perfil, tente mais tarde";

	public final String not_consume_details = "Não use equipamentos consumíveis";

	public final String cant_use_unconsumable = "Não use equipamentos não-consumíveis";

	public final String not_carry_details = "Não transporte equipamentos";

	public final String quit_online_battle = "Saia da batalha on-line";

	public final String quit_online_battle_description = "Você vai perder esta batalha. Tem certeza?";

	public final String sender_remove_invite = "O remetente removeu o convite";

	public final String cant_connect_game_server = "Não é possível conectar-se ao servidor do jogo";

	public final String attemp_to_reconnect = "Tentando reconectar, aguarde";

	public final String cant_reconnect = "Não é possível reconectar, desista";

	public final String not_generate_details = "Não gera nenhuma unidade";

	public final String only_normal_attack_details = "O herói só usa a primeira habilidade (ataque normal)";

	public final String just_win_details = "Apenas vença esta batalha";

	public final String lose_details = "Perca esta batalha";

	public final String added_to_favorite = "Adicionado à lista de favoritos";

	public final String already_in_favorite = "Já na lista de favoritos";

	public final String empty_favorite_list_tap_start_to_add = "Lista vazia. Selecione o botão estrela de uma combinação para adicioná-lo aqui";

	public final String banned_description = "Você está banido, contate-nos em support@studio.example para suporte";

	public final String same_user_in_server_description = "Essa ID de usuário já existe no servidor, tente mais tarde";

	public final String please_wait_while = "Aguarde um momento...";

	public final String require_internet_to_fight_boss = "É necessário uma conexão com a internet para lutar contra o chefe";

	public final String cancel_auto_fight = "Cancelar luta automática";

	public final String cancel_auto_fight_description = "Cancelar no meio fará com que você perca esta batalha. Tem certeza?";

	public final String win_battle_gold_received_colon = "Ouro recebido pela vitória:";

	public final String complete_all_mission_to_auto_fight = "Você deve completar todas as missões deste nível para liberar a luta automática";

	public final String invalid_level_to_get_suggest = "Nível inválido para obter sugestão. Tente mais tarde";

	public final String enter_gift_code = "Introduza o código de presente aqui...";

	public final String gift_code_claimed = "Código de presente reivindicado com sucesso";

	public final String gift_code_not_exist = "O código presente não existe";

	public final String gift_code_used = "O código de presente já foi usado";

	public final String error_while_process_gift_code_response = "Erro ao processar a resposta do código de presente";

	public final String require_internet_to_claim_gift_code = "É necessário uma conexão com a internet para reivindicar o código de presente";

	public final String fail_to_show_tapjoy_offer_wall = "Falha ao exibir o mural de ofertas da Tapjoy. Verifique sua conexão com a internet";

	public final String video_not_ready = "O vídeo não está pronto agora. Tente mais tarde";

	public final String speed_up_upgrade_conquer = "Aprimorar conquista";

	public final String speed_up_upgrade_conquer_description = "Deseja aprimorar conquista para o próximo nível?";

	public final String conquer_at_max_level = "A conquista está no nível máximo";

	public final String complete_conquer_quest_now = "Completar missão agora";

	public final String complete_conquer_quest_now_description = "Tem certeza?";

	public final String unlock_new_slot = "Desbloquear novo espaço";

	public final String unlock_new_slot_description = "Deseja desbloquear um novo espaço?";

	public final String cant_ready_right_now = "Não é possível se preparar agora. Tente mais tarde";

	public final String confirm_betting = "Confirmar aposta";

	public final String confirm_betting_description = "Deseja mesmo gastar gemas para esta batalha?";

	public final String extracting_data = "Extraindo dados, aguarde...";

	public final String update_data_error = "Erro de atualização de dados";

	public final String update_data_error_description = "Ocorreu um erro durante a atualização de dados do jogo, o jogo será fechado agora. Tente abri-lo mais tarde";

	public final String invalid_new_data_continue_with_old = "Atualizar dados novos inválida. Continue com dados antigos...";

	public final String force_load_description = "Seus dados de perfil foram atualizados para serem corrigidos";

	public final String here_come_a_challenge = "Aí vem um desafio";

	/**
	 * Starts in lower case with no subject, so a player name placed before it completes the
	 * sentence.
	 */
	public final String have_invited_for_battle = "convidou você para uma batalha. Você aceita?";

	public final String no_news_to_show = "Não há notícias para exibir";

	public final String failed_to_load_news = "Falha ao carregar uma imagem de notícia";

	public final String logout_facebook_description = "Deseja desconectar o facebook neste jogo?";

	public final String logout_facebook = "Desconectar facebook";

	public final String update_application_description = "Este jogo tem uma nova versão. Deseja atualizar?";

	public final String should_update_application_to_update_data = "Você deve atualizar seu jogo para receber dados atualizados";

	public final String require_internet_to_charge_card = "Não é possível pagar com cartão de celular. Verifique a conexão com a internet";

	public final String share_winning = "Compartilhe o seu momento de vitória";

	public final String share_winning_description = "Compartilhe no Facebook agora para receber uma recompensa. Somente é permitido 1 vez por dia";

	public final String error_reading_server_list = "Erro ao ler a lista de servidores do jog. Tente mais tarde";

	public final String require_internet_to_get_server_list = "Não é possível obter a lista de servidores do jogo, verifique a sua conexão com a internet e tente novamente";

	public final String invalid_client_token_please_retry = "Token de cliente inválido, já atualizado. Tente outra vez";

	public final String need_update_application_to_join_online = "É necessário atualizar o aplicativo do jogo para participar on-line";

	public final String need_update_data_to_join_online = "É necessário atualizar os dados do jogo para participar on-line";

	public final String share_to_get = "Compartilhe para obter";

	public final String shop_combo_is_not_available = "Desculpe, nenhuma combinação disponível no momento. Verifique esta guia mais tarde";

	public final String tap_anywhere_to_continue = "Toque para continuar...";

	public final String press_to_continue_controller = "A para continuar...";
	public final String press_to_continue_remote     = "Selecione para continuar...";

	public final String receive_gift_from_server_space = "Você recebeu um presente do servidor. ";

	public final String receive_punish_from_server_space = " Você recebeu uma punição do servidor. ";

	public final String ping_high_title = "Ping muito alto";

	public final String device_speed_low_title = "O dispositivo não é rápido o suficiente";

	public final String tap_to_switch_long_press_to_details = "Selecione para alternar; \ntoque longo para ver os detalhes";

	/**
	 * The controller text names the A and Y buttons. The remote line below puts everything on one
	 * line, without the line break.
	 */
	public final String tap_to_switch_long_press_to_details_controller = "Pressione A para mudar; \npressione Y para ver os detalhes";
	public final String tap_to_switch_long_press_to_details_remote     = "Selecione para mudar; 8 para ver os detalhes";

	public final String require_internet_to_craft = "É necessário uma conexão com a internet para produzir";

	public final String crafting_is_on_please_wait = "Produção em andamento. Espere a conclusão para produzir mais";

	public final String can_not_craft_unsellable = "Não é possível criar equipamentos invendáveis";

	public final String cancel_crafting = "Cancelar produção";

	public final String cancel_crafting_details = "Cancelar esta produção e receber equipamentos de volta. Tem certeza?";

	public final String add_valuable_or_more_equipments_to_craft = "Adicione mais valores ou mais equipamentos para obter pelo menos 1 gema para produzir";

	public final String gems_crafted_ready_to_get = "Suas gemas estão prontas";

	public final String require_internet_to_play_level = "É necessário uma conexão com a internet para jogar este nível";

	public final String can_not_play_today = "Não é possível jogar hoje";

	public final String can_not_add_to_craft = "Não é possível adicionar mais equipamentos para produção";

	public final String at_boss_place = "No local do chefe";

	public final String can_not_connect_to_server = "Não é possível conectar-se ao servidor";

	public final String kill_server_boss_and_get_reward = "Mate-o e ganhe recompensas com os outros jogadores";

	/**
	 * Lower-case fragment with a trailing space, so a remaining time can be appended after it.
	 */
	public final String before_it_gone_in_space = "antes que desapareça em ";

	public final String top_damage_dealer = "Melhor causador de danos";

	public final String boss_is_gone_and_still_alive = "A luta com o expirou!";

	public final String boss_is_dead_claim_reward = "O chefe está morto. Reivindique sua recompensa agora";

	public final String next_boss_come_later = "O próximo chefe virá mais tarde";

	public final String can_not_fight_right_now = "Desculpe não é possível lutar agora";

	public final String not_have_reward_to_claim = "Desculpe, você não tem recompensas para reivindicar";

	public final String not_have_server_boss = "Desculpe, não há chefes de servidor agora. Verifique mais tarde";

	public final String unknown_erro_get_server_boss = "Erro desconhecido ao obter chefe de servidor. Tente outra vez";

	public final String banned_can_not_fight_server_boss = "Você está banido, não pode lutar com o chefe de servidor";

	public final String banned_can_not_claim_reward = "Você está banido, não pode receber recompensas";

	public final String can_not_sent_damage_server_boss = "Desculpe, não é possível enviar o dano que você causou ao chefe de servidor para o servidor no momento. Ele será enviado mais tarde";

	public final String your_last_hit_reward = "A sua última recompensa por acerto";

	public final String campaign_map_changer_title = "Escolha o mapa de campanha";

	public final String server_boss_info_1 = "Lute com esse chefe para ganhar pontos de dano. Quem causar mais danos será recompensado conforme segue:";

	public final String server_boss_info_2 = "Recompensa extra pelo último acerto:";

	public final String server_boss_info_3 = "O chefe vai ficar aqui para todos os jogadores lutarem contra ele, e se continuar vivo depois da data limite, ele irá embora e ninguém receberá a recompensa";

	public final String server_boss_info_4 = "Reivindique sua recompensa o mais rápido possível, antes que ela vá embora! A recompensa será descartada 2 dias após a morte do chefe.";

	public final String can_not_claim_reward = "Não é possível reivindicar a recompensa. Tente mais tarde";

	public final String boss_is_dead = "O chefe está morto";

	public final String match_making_random_invite_title = "Convite para disputa";

	public final String match_making_random_invite_description = "Uma disputa está esperando por você. Você quer lutar?";

	public final String not_have_slot_for_support_skill = "Não há espaços disponíveis para habilidade de apoio";

	public final String not_have_slot_for_unit = "Não há espaços disponíveis para unidade";

	public final String daily_rewards_help_title = "Informação sobre recompensa diária";

	public final String daily_rewards_help_description = "Entre no jogo todos os dias para receber uma recompensa maior. As recompensas são redefinidas mensalmente.";

	public final String daily_reward_received_message = "Você recebeu esta recompensa";

	public final String luckily_received = "Felizmente, você recebeu";

	public final String image_saved_to_device_gallery = "A imagem foi salva na galeria do seu dispositivo";

	/**
	 * Ends with a space so the damage rank can follow straight after the sentence.
	 */
	public final String congratulation_server_boss_reward_rank_is_space = "Parabéns! Você ganhou uma recompensa por ajudar a matar o chefe do servidor. Sua classificação de dano é ";

	public final String log_in_to_join_islands = "Registre-se ou faça login para juntar ilhas";

	public final String can_not_read_island_state = "Não é possível ler o estado da ilha do servidor. Tente mais tarde";

	/**
	 * The error code is appended after the closing ': '.
	 */
	public final String error_read_island_state_code_colon_space = "Erro ao ler estado da ilha. Código do erro: ";

	public final String invalid_state_to_start_farm = "Estado inválido para começar a patrulha. Tente outra vez";

	public final String can_not_search_players_to_rob = "Não é possível procurar jogadores para desafiar agora. Tente mais tarde";

	public final String you_have_no_more_time_to_rob = "Você não tem mais tempo para desafiar. Comece a patrulhar novamente para ganhar mais";

	public final String can_not_find_any_player_to_rob = "Desculpe, não conseguimos encontrar nenhuma jogador disponível para você. Tente mais tarde";

	public final String return_search_fee = "Devolvendo-lhe a taxa de busca";

	public final String can_not_rob_player = "Não é possível desafiar este jogador agora. Tente mais tarde";

	public final String robbed_description = "Por sorte você conseguiu";

	public final String rob_defeat_description = "Infelizmente, você foi derrotado. Não é possível obter nada";

	public final String searched_but_not_rob_then_quit_warning = "Você procurou, mas não desafiou nenhum jogador. Deseja desistir?";

	public final String can_not_get_island_history = "Não é possível obter a história da ilha agora. Tente mais tarde";

	public final String done_farm_notification_message = "Acabou o patrulhamento da ilha. Reivindique sua recompensa agora!";

	public final String not_enough_heroes = "Não há heróis disponíveis suficientes";

	public final String must_have_more_than_1_hero_to_pick = "Você deve ter 2 ou mais heróis disponíveis para escolher um";

	public final String purchased_restored_title = "Restaurar itens comprados";

	public final String purchased_restored_description = " ";

	public final String iap_verity_failed_help_title = "A verificação falhou";

	public final String iap_verity_failed_help_description = "Desculpe, não conseguimos verificar o seu pagamento. Aguarde algumas horas e abra o jogo novamente para receber seus itens. Para obter mais ajuda, contate-nos em support@studio.example";

	public final String you_have_claimed_giftcode_contains = "Você reivindicou um código de presente que contém";

	public final String no_application_can_handle_news_link = "Nenhum aplicativo pode abrir o link da notícia";

	public final String tickets_crafted_ready_to_get = "A sua presas estão prontas";

	public final String productivity_description = "Concede-lhe mais ouro e pedras preciosas";

	public final String invisibility_description = "Tenta esconder você de ladrões";

	public final String game_services_login_fail = "O login para serviços do jogo falhou";

	public final String betting_gems_cooldown_title = "Recarga de apostas";

	public final String submit_global_daily_quest = "Enviar missão diária";

	public final String need_update_game_application_to_continue = "É necessário atualizar o aplicativo do jogo para continuar";

	public final String need_update_game_data_to_continue = "É necessário atualizar os dados do jogo para continuar";

	public final String no_join_no_reward = "Sem participar, sem recompensa";

	public final String rank_too_low_no_reward = "Posição muito baixa; nenhuma recompensa";

	public final String you_have_claimed_this_reward = "Você já reivindicou esta recompensa";

	public final String congratulation_you_have_received = "Parabéns! Você recebeu";

	public final String you_are_banned_can_not_submit = "Você está banido; não pode enviar";

	/**
	 * Ends with a space so a wait time can follow. The next fragment begins with a line break, so
	 * together they put the closing clause on a new line.
	 */
	public final String submitted_latest_quest_please_wait_space = "Você enviou a missão mais recente\nPor favor, aguarde. ";

	/**
	 * Holds the same value as to_join_next_quest below.
	 */
	public final String to_receive_reward_and_join_next_quest = "\npara se juntar à próxima missão.";

	public final String latest_quest_is_over_please_wait = "A última missão acabou.\nPor favor, aguarde.";

	public final String to_join_next_quest = "\npara se juntar à próxima missão.";

	public final String quit_ad_battle = "Desistir";

	public final String quit_ad_battle_description = "Desistir desta batalha e perder a sua torre adversária?";

	public final String gacha_fail_title = "Desculpe";

	public final String gacha_fail_description = "Não é possível obter nenhum item por enquanto.";

	public final String gacha_fail_return_fee_description = "Não é possível obter nenhum item por enquanto. Devolver a sua taxa de abertura.";

	public final String check_gacha_opens_in_gacha_title = "Aberturas da Invocação";

	public final String check_gacha_opens_in_gacha_description = "Verifique suas aberturas no Templo da Invocação";

	public final String today_once_reward_colon = "Recompensa única de hoje:";

	public final String does_not_have_internet_connection = "Sem conexão com a internet";

	public final String campaign_attack_shop_title = "Contratar";

	public final String campaign_attack_shop_description = "Contrate equipamentos para deixar este desafio um pouco mais fácil";

	public final String profile_recovery_title = "Recuperação de perfil";

	public final String profile_recovery_description = "Infelizmente, o seu perfil salvo em seu dispositivo foi perdido. Faça login novamente para recuperá-lo.";

	public final String ad_point_bar_title = "Torre";

	public final String ad_point_bar_description = "A torre foi recompensada pela dominação";

	public final String weekly_dungeon_require_internet_title = "Internet necessária";

	public final String weekly_dungeon_require_internet_description = "Uma conexão com a internet é necessária para abrir esta masmorra";

	public final String ping_failed_title = "Conexão perdida";

	public final String ping_failed_description = "Outro equipamento está conectado a esta conta!";

	public final String newer_profile_reload_to_menu_title = "Recarregar";

	public final String newer_profile_reload_to_menu_description = "Problema de conexão, o jogo será recarregado para sincronizar seus dados com o servidor!";

	public final String require_internet_on_startup_title = "Não foi possível conectar ao servidor do jogo";

	public final String require_internet_on_startup_description = "Não foi possível conectar ao servidor do jogo, verifique sua conexão com a internet";

	public final String rank_colon_space = "Classificação: ";

	public final String ad_hire = "Contratar";

	public final String ad_hire_description = "Contrate equipamentos para destruir facilmente a torre adversária";

	public final String can_not_climb_rank = "Não é possível subir de classificação";

	public final String error_processing_server = "Erro no processamento com o servidor.";

	public final String ranking_sorry = "Desculpe, mas parece que a classificação do seu oponente caiu enquanto você o atacava.";

	public final String your_rank_remain = "Sua posição permanece a mesma. Nós devolvemos uma chance de ataque e usamos presas para você";

	public final String ad_choose_opponent = "Escolha seu adversário";

	public final String ad_choose_opponent_description = "Ganhe torres e tome o lugar do adversário vencendo-o.";

	public final String rank_income = "Renda da categoria:";

	public final String current_rooks = "Atual:";

	public final String max_claim_rooks = "Máx:";

	public final String boost = "Impulsionar";

	public final String rooks_exchange = "Troca de torres";

	public final String rooks_exchange_description = "Recolha torres das suas casas e troque-as aqui por bons itens";

	public final String rewards_info = "Informações de recompensas";

	public final String unknow_error_processing_ad_battle_result = "Erro desconhecido ao processar o resultado da batalha do servidor";

	public final String new_rank_colon_space = "Nova categoria: ";

	public final String ad_region_closed_press_ok_to_get_hero_out = "Esta região está fechada. Mas o seu herói ainda está lá. Pressione ok para tirá-lo.";

	public final String ad_can_not_find_opponent = "Desculpe, não conseguimos encontrar qualquer um oponente para você\nTente mais tarde.";

	public final String ad_out_of_attack_chances_get_more = "Chances de ataque esgotadas por hoje\nGostaria de obter mais 1?";

	public final String ad_out_of_attack_chances = "Chances de ataque esgotadas por hoje!";

	public final String boost_duration_colon_space = "Impulsionar duração: ";

	public final String boost_duration_none = "Impulsionar duração: nenhum";

	public final String region_attack_reward = "Recompensas por ataques a regiões";

	public final String region_attack_reward_description = "Vencer qualquer ataque lhe dará uma recompensa:";

	public final String region_attack_reward_description2 = "Alcançar uma categoria mais alta lhe dará todas as recompensas do mais alto posto anterior a esta nova categoria. As recompensas são:";

	public final String good_luck = "Boa sorte!";

	public final String full_slots = "Espaços cheios";

	public final String new_profile_in_old_version_title = "Novo perfil no jogo antigo";

	public final String new_profile_in_old_version_description = "Seu aplicativo de jogo é mais antigo que o perfil do usuário atual. Atualize o aplicativo do jogo para continuar";

	public final String free_gacha_open_available = "Invocação gratuita está disponível";

	public final String server_boss_today_title = "Chefe do servidor de hoje";

	public final String server_boss_today_description = "O chefe do servidor está vivo hoje. Alguém deve matá-lo";

	public final String conquer_refresh_title = "Atualizar conquista";

	public final String conquer_refresh_description = "As missões de conquista podem ser atualizadas agora";

	public final String campaign_boss_open = "O chefe de campanha está disponível";

	public final String global_daily_quest_open_title = "A missão diária é agora";

	public final String global_daily_quest_open_description = "Cace e envie para recompensa";

	public final String super_boss_title = "Superchefe disponível";

	public final String navigate_guide_move_in_controller = "A para entrar";
	public final String navigate_guide_move_in_remote     = "Selecione entrar";

	public final String navigate_guide_move_out_controller = "B para sair";
	public final String navigate_guide_move_out_remote     = "0 para sair";

	public final String password_is_not_safe = "A senha não é segura, por favor escolha uma senha melhor";

	public final String party = "Party";

	public final String season_ends_in_colon = "A temporada termina depois";

	public final String heroes_already_selected = "O herói já está selecionado";

	public final String not_enough_key = "Chaves insuficientes";

	public final String not_enough_key_desc = "Chaves insuficientes para lutar, compre mais ou espere a recarga";

	public final String boss_party_reward_point_reached = "Você alcançou uma recompensa ao aumentar seus pontos de grupo. Continue assim!";

	public final String boss_party_failed_to_get_rank = "Falha ao obter sua classificação";

	public final String boss_party_reward_points_desc = "Vença mais para obter mais pontos e receber estas recompensas, a cada temporada. Os pontos são reiniciados na nova temporada.";

	public final String points = "Pontos";

	public final String suggest_party_to_win = "Grupo sugerido para vencer";

	public final String boss_party_refund_title = "Reembolso";

	public final String boss_party_refund_description = "Erro ao conectar com o servidor, 1 chave foi devolvida e sua recompensa também foi recuperada";

	public final String gift_code_for_paid_user_title = "Restrito";

	public final String gift_code_for_paid_user_description = "Desculpe, este código-presente é apenas para usuários que compraram pelo menos um produto no aplicativo";

	public final String featured = "Destaque";

	public final String featured_reward = "Recompensa em destaque";

	public final String featured_reward_desc = "Colete estes fragmentos em várias temporadas. E combine-os aqui para uma grande recompensa";

	public final String your_reward = "Sua recompensa";

	/**
	 * The leading space lets a key count come first. space_guild_boss_keys further down has the
	 * same shape.
	 */
	public final String space_boss_party_keys = " Boss Party Keys";

	public final String purchase_boss_party_keys_success_description = "Verifique suas chaves no recurso Boss Party";

	public final String force_logout_title = "Desconexão forçada";

	public final String force_logout_description = "Você foi desconectado à força. Por favor, faça login novamente";

	public final String auction_coin = "Moeda de leilão";

	public final String watch_ads_checkin_get_free_hero = "Veja 10 vezes para obter este herói";

	public final String watchvideoadstext = "Assistir";

	public final String watchvideoads_currentreward_text = "Recompensas atuais";

	public final String watchvideoads_extrareward_text = "Recompensas extras";

	public final String heroes_packages = "Heroes Package";

	public final String purchased_heroes_restored_description = "Your purchased heroes have been restored.";

	public final String heroes_packages_already_bought = "Você já comprou este pacote.";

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

	public final String apply = "Candidatar-se";

	public final String guild_list = "Lista de guildas";

	public final String create_guild = "Criar guilda";

	public final String type_guild_name = "Digite o nome da guilda";

	public final String requests = "Solicitações";

	public final String guild_name = "Guilda:";

	public final String guild_icon = "Ícone da guilda:";

	public final String guild_info = "Info da guilda:";

	public final String guild_about = "Sobre";

	public final String guild_notice = "Aviso";

	/**
	 * Ends with a colon and a space, while guild_name, guild_icon and guild_info above end at the
	 * colon.
	 */
	public final String members_colon = "Membros: ";

	public final String donate_hero = "Doar heróis";

	public final String guild_boss = "Guild Boss";

	public final String promote = "Promover";

	public final String kick = "Expulsar";

	public final String edit = "Editar";

	public final String leave_guild = "Sair";

	public final String edit_guild_about = "Editar descrição da guilda";

	public final String edit_guild_notice = "Editar aviso da guilda";

	public final String requests_list_colon = "Lista de solicitações: ";

	public final String guild_request = "Solicitações da guilda";

	public final String approve = "Aprovar";

	public final String guild_members = "Membros";

	public final String change_guild_hero = "Trocar herói";

	public final String apply_guild_description = "Você deve selecionar um herói para a guilda para se candidatar.";

	public final String cancel_request_confirm = "Deseja cancelar esta solicitação?";

	public final String promote_before_leaving = "Você deve promover um membro a líder antes de sair.";

	public final String leave_guild_confirmation = "Deseja sair desta guilda?";

	public final String hero_to_donate = "Herói para doar:";

	public final String change_guild_icon = "Trocar ícone da guilda";

	public final String you_are_not_in_guild = "Você não está em uma guilda no momento";

	public final String not_enough_guild_point = "Pontos de guilda insuficientes";

	public final String guild_shop = "Loja da guilda";

	public final String guild_shop_description = "Use pontos de guilda para comprar itens";

	public final String guild_boss_escape_time_colon = "Foge em: ";

	public final String your_heroes = "Seus heróis";

	public final String guild_heroes = "Heróis da guilda";

	public final String leave_guild_success = "Você saiu da guilda";

	public final String must_promote_before_leave_guild = "Você deve promover um membro a líder da guilda antes de sair";

	public final String player_is_accepted_to_join_guild = "A candidatura do jogador foi aprovada";

	public final String player_is_in_another_guild = "O jogador já está em outra guilda";

	public final String player_is_promoted_to_leader = "O jogador foi promovido a líder";

	public final String player_has_been_kicked = "O jogador foi expulso";

	public final String player_is_not_accepted_to_join_guild = "A candidatura do jogador foi recusada";

	public final String guild_score = "Pontuação";

	public final String no_request = "Nenhuma solicitação";

	public final String guild_not_found = "Guilda não encontrada";

	public final String ignore_invite = "Ignorar convite";

	public final String guild_ranking = "Classificação";

	public final String new_season_has_started = "A nova temporada começou";

	public final String player_request_not_found = "A solicitação do jogador foi cancelada ou o jogador já está em outra guilda";

	public final String guild_apply_success = "Candidatura à guilda enviada com sucesso";

	public final String guild_apply_failed = "Falha na candidatura ou já se candidatou a esta guilda.";

	public final String already_in_guild = "Você já está em uma guilda";

	public final String max_guild_request_reached = "Limite de solicitações atingido";

	public final String guild_cant_accept_anymore_member = "A guilda não pode aceitar mais solicitações";

	public final String searching_dot = "Pesquisando...";

	public final String update_guild_info_successfully = "Informações da guilda atualizadas com sucesso";

	public final String update_guild_info_failed = "Falha ao atualizar informações da guilda";

	public final String you_were_kicked_from_the_guild = "Você foi expulso da guilda";

	public final String guild_has_no_member = "Sua guilda não tem membros. Convide outros para se juntarem à sua guilda.";

	public final String space_guild_boss_keys = " Guild Boss keys";

	public final String acution_bid_failed = "Você não pode fazer lances no momento";

	/**
	 * Ends in 'x' so a multiplier number can be appended directly after it.
	 */
	public final String rnd_ads_boost = "Impulsionar x";

	public final String rnd_ads_boost_paid = "Todos os usuários pagos receberão impulso x";

	public final String arena2024_alert_title = "Arena 2024";

	public final String arena2024_alert_description = "Este novo recurso é apenas para novas contas a partir de 2023";

	public final String giftcode_alert_title = "Gift code";

	public final String giftcode_alert_description = "Por favor, crie uma conta de jogo primeiro.";

	public final String server_boss_title = "Fim de semana assustador";

	public final String server_boss_description = "Mate esse chefe o mais rápido que puder!";

	public final String boss_party_quick_pass_keys = "BP Q.Pass";

	/**
	 * Fragments with trailing spaces, 'Dia ' and 'AGORA: ', so a number can follow each of them.
	 */
	public final String subscription_day = "Dia ";

	public final String subscription_now = "AGORA: ";

	public final String nw_change_name = "Mude o nome";

	public final String nw_plz_add_hero = "Por favor, adicione seu herói primeiro";

	public final String contact_support_email = "Contate o suporte:";

	public final String boss_party_keys_cash = "BP Keys";

	public final String nw_mange = "Gerenciar";

	public final String nw_pets = "Pets";

	public final String nw_defense = "Modo de defesa";

	/**
	 * The auction labels each end with ': ' so a time or an amount can follow.
	 */
	public final String auction_start = "A próxima sessão começa em: ";

	public final String auction_end = "A sessão termina em: ";

	public final String auction_highest = "Lance mais alto: ";

	public final String auction_your = "Seu lance: ";

	public final String now = "Agora";

	public final String day = "Dia";

	public final String forgotpass = "Esqueceu sua senha";

	public final String forgotpass_des = "Para redefinir sua senha, envie-nos seu nome de usuário no jogo, o nome do seu dispositivo, a data de criação da sua conta, seu último tempo online, seu país, alguns recibos de compra. Não forneça sua senha a ninguém, nunca pedimos sua senha.";

	public final String old_password = "Senha Antiga";

	public final String new_password = "Nova Senha";

	public final String password_is_too_short = "A senha é muito curta";

	public final String change_password = "Alterar a senha";

	public final String buyout = "Compra";

	public final String scamwaring_title = "AVISO DE GOLPE DE CONTA";

	/**
	 * The warning text is split into line1 to line3, one field per line, under scamwaring_title.
	 */
	public final String scamwaring_content_line1 = "Não compartilhe sua conta com ninguém, incluindo pessoas que dizem ser YouTubers ou que querem trocar contas.";

	public final String scamwaring_content_line2 = "Administradores/GM NUNCA pedirão sua senha.";

	public final String scamwaring_content_line3 = "Contas perdidas por compartilhamento de informações podem ser difíceis de recuperar.";

	/**
	 * The level text follows an em dash after 'Pausa'.
	 */
	public CharSequence pause_level(String level) {
		return TextFormat.builderTmp("Pausa — Nível ", level);
	}

	/**
	 * The argument is written first and ' Informação' follows it, so any title text works here.
	 */
	public CharSequence information(String level) {
		return TextFormat.builderTmp(level, " Informação");
	}

	public CharSequence result_on_date_btmp(String date) {
		return TextFormat.builderTmp("Resultado em ", date);
	}

	public CharSequence return_gems_btmp(int gems) {
		return TextFormat.builderTmp("Devolver ", gems, " gemas para você");
	}

	/**
	 * left is written inside parentheses, so 3 gives 'Abrir (3 left)'.
	 */
	public CharSequence open_left(int left) {
		return TextFormat.builderTmp("Abrir (", left, " left)");
	}

	/**
	 * percent is a float appended as builderTmp writes it, and no percent sign is added here.
	 */
	public CharSequence loading_btmp(float percent) {
		return TextFormat.builderTmp("Carregando ", percent);
	}

	/**
	 * Only the number is appended; no currency word follows it.
	 */
	public CharSequence or_buy_btmp(int gemsCost) {
		return TextFormat.builderTmp("Ou comprar ", gemsCost);
	}

	public CharSequence remain_reward_after_x_roberies_btmp(int robberiesLeft) {
		return TextFormat.builderTmp("Recompensa restante após ", robberiesLeft, " roubos");
	}

	public CharSequence robbed_by_btmp(String name) {
		return TextFormat.builderTmp("Roubado por ", name);
	}

	public CharSequence attacked_by_btmp(String name) {
		return TextFormat.builderTmp("Atacado por ", name);
	}

	/**
	 * Produces the same text as attacked_by_btmp.
	 */
	public CharSequence attacked_by_space_x(String name) {
		return TextFormat.builderTmp("Atacado por ", name);
	}

	public CharSequence attack_space_x(String name) {
		return TextFormat.builderTmp("Ataque ", name);
	}

	public CharSequence final_betting_btmp(int gemsCost) {
		return TextFormat.builderTmp("Aposta final: ", gemsCost);
	}

	/**
	 * Writes today's count and the upgrade maximum as 'x/y', so 2 and 5 give 'Chances de ataque de
	 * hoje: 2/5'.
	 */
	public CharSequence today_attack_chances(int maxToday, int maxUpgrade) {
		return TextFormat.builderTmp("Chances de ataque de hoje: ", maxToday, "/", maxUpgrade);
	}

	/**
	 * A false flag appends an empty string, so the name stands alone. True adds ' ( Completo )'.
	 */
	public CharSequence name_completed_btmp(String name, boolean completed) {
		return TextFormat.builderTmp(name, completed ? " ( Completo )" : "");
	}

	/**
	 * Unlike name_completed_btmp, both states get a suffix in parentheses.
	 */
	public CharSequence name_complete_status_btmp(String name, boolean completed) {
		return TextFormat.builderTmp(name, completed ? " ( Completo )" : " ( Incompleto )");
	}

	/**
	 * 'Herói' and 3 give 'Herói (Nível 3)'.
	 */
	public CharSequence name_with_level_btmp(String name, int level) {
		return TextFormat.builderTmp(name, " (Nível ", level, ")");
	}

	public CharSequence can_do_max_quest_btmp(int maxQuest) {
		return TextFormat.builderTmp("Você só pode fazer ", maxQuest, " missões concomitantes");
	}

	public CharSequence view_mission_btmp(int numberOfMission) {
		return TextFormat.builderTmp("Ver missão (", numberOfMission, ")");
	}

	public CharSequence require_hero_level_btmp(int level) {
		return TextFormat.builderTmp("Exige herói de nível ", level);
	}

	/**
	 * battles is written before ' rounds'.
	 */
	public CharSequence full_reward_after_battles_btmp(int battles, int nextRewardItemLevel) {
		return TextFormat.builderTmp("Recompensa completa após ", battles, " rounds");
	}

	public CharSequence conquer_level_btmp(int level) {
		return TextFormat.builderTmp("Conquiste o nível ", level);
	}

	/**
	 * The sign of amount picks the verb and Math.abs drops the sign from the number. 200 gives
	 * 'Receber' followed by 200, and -150 gives 'Perdeu ' followed by 150. Zero counts as a gain
	 * because the test is >= 0. The number is formatted by builderWithNiceIntegerTmp.
	 */
	public CharSequence receive_lost_amout(int amount) {
		return TextFormat.builderWithNiceIntegerTmp(amount >= 0 ? "Receber" : "Perdeu ", Math.abs(amount));
	}

	/**
	 * The float is written after 'Baixado: ' and the gb label right after it, with no space
	 * between the two.
	 */
	public CharSequence download_progress_btmp(float downloadedGold, String gb) {
		return TextFormat.builderTmp("Baixado: ", downloadedGold, gb);
	}

	/**
	 * Region first and level second: 'Floresta' and '4' give 'Aparece no mapa Floresta nível 4'.
	 */
	public String drop_at_campaign_level_tmp(String region, String level) {
		return TextFormat.appendTmp("Aparece no mapa ", region, " nível ", level);
	}

	/**
	 * Returns a String by calling toString on the builder. The username and the password each
	 * appear inside parentheses.
	 */
	public String remember_username_and_password_btmp(String userName, String userPassword) {
		return TextFormat.builderTmp("Lembre-se do seu nome de usuário (", userName, ") e senha (", userPassword, ") para se conectar a outro dispositivo mais tarde").toString();
	}

	/**
	 * Same sentence with only the username in parentheses; the password itself is not written.
	 */
	public String remember_username_btmp(String userName) {
		return TextFormat.builderTmp("Lembre-se do seu nome de usuário (", userName, ") e senha para se conectar a outro dispositivo mais tarde").toString();
	}

	/**
	 * Lists the open days in the order of daysOfWeek, using a java.lang.StringBuilder created here
	 * rather than a TextFormat builder. {true,false,false,false,false,false,true} gives 'O nível
	 * só é aberto para lutas em Domingo, Sábado'. Unlike open_at_days_time_ranges_btmp, there is
	 * no null check, so the array must not be null.
	 */
	public String level_only_open_at_days_of_week(boolean[] daysOfWeekOpen) {
		StringBuilder sb = new StringBuilder();
		sb.append("O nível só é aberto para lutas em ");
		boolean needSeparator = false;

		// Show name of day of weeks
		for (int i = 0; i < daysOfWeekOpen.length; i++) {
			// Closed days are skipped. The array must use Sunday-first order and have no true
			// entry past index 6.
			if (!daysOfWeekOpen[i]) continue;
			// If open at this day of week
			sb.append(daysOfWeek[i]).append(", ");
			needSeparator = true;
		}

		// Drops the final ', ' after the last name. With no true entry nothing was added, so the
		// text ends with 'em ' and its space.
		if (needSeparator) sb.delete(sb.length() - 2, sb.length());

		return sb.toString();
	}

	/**
	 * Turns a drop chance into a coarse band. Each test is a lower bound checked from the top
	 * down, so a value gets the first band whose floor it reaches. 45.5 fails 100, 80 and 60 and
	 * returns '40-60%'; exactly 80 returns '80-100%'; 1.5 returns '0-2%'. Zero, negative values
	 * and NaN, for which every comparison is false, all reach 'Nunca ^^'.
	 */
	public String drop_percent(float percent) {
		if (percent >= 100) return "100%";
		if (percent >= 80) return "80-100%";
		if (percent >= 60) return "60-80%";
		if (percent >= 40) return "40-60%";
		if (percent >= 20) return "20-40%";
		if (percent >= 10) return "10-20%";
		if (percent >= 5) return "5-10%";
		if (percent >= 2) return "2-5%";
		if (percent > 0) return "0-2%";
		return "Nunca ^^";
	}

	/**
	 * The level comes before the region in this text, while drop_at_campaign_level_tmp writes the
	 * region first.
	 */
	public String win_campaign_level_tmp(String region, String level) {
		return TextFormat.appendTmp("Ganhe o nível ", level, " no mapa ", region);
	}

	public String cosmetic_out_of_use(String text) {
		return TextFormat.appendTmp("Cosmetic '", text, "' is out of uses");
	}

	/**
	 * The int is boxed with Integer.valueOf before it goes to TextFormat.append; the next three
	 * methods do the same.
	 */
	public String you_can_use_num_times_cosmetic(int numOfUse) {
		return TextFormat.append("You can use ", Integer.valueOf(numOfUse), " times");
	}

	public String please_select_num_heroes(int maxHero) {
		return TextFormat.append("Please select ", Integer.valueOf(maxHero), " heroes");
	}

	public String heroes_package_num_heroes_selected(int maxHero) {
		return TextFormat.append(Integer.valueOf(maxHero), " heroes selected.");
	}

	public String party_must_have_num_hero_to_fight(int maxHero) {
		return TextFormat.append("O grupo deve ter pelo menos ", Integer.valueOf(maxHero), " heróis para lutar");
	}

	/**
	 * Levels are 1-based and clamped to 1..6 before subtracting one, so no level can index outside
	 * the array. 0 or -5 give 'Branco', 3 gives 'Azul', 9 gives 'Vermelho'.
	 */
	public String hero_border_level(int level) {
		return hereBorderLevels[MathUtils.clamp(level, 1, hereBorderLevels.length) - 1];
	}

	/**
	 * Returns the label stored for a stat key, so 'skill_damage' gives 'Dano'. For a key not in
	 * the map the result is null, since HashMap.get returns null for absent keys.
	 */
	public String stats_name(String key) {
		if (statsNameMap != null) return statsNameMap.get(key);
		return key;
	}

	/**
	 * dayOfWeek is 0-based and clamped to 0..6, so out-of-range values take the nearest end: -1
	 * gives Domingo and 9 gives Sábado.
	 */
	public String level_only_open_at_day_of_week_tmp(int dayOfWeek) {
		return TextFormat.appendTmp("Este nível só é aberto para lutas em ", daysOfWeek[MathUtils.clamp(dayOfWeek, 0, daysOfWeek.length - 1)]);
	}

	public String new_data_description(String dataTypeName) {
		return TextFormat.appendTmp("Este jogo tem dados novos sobre: ", dataTypeName, ". Deseja atualizar?");
	}

	/**
	 * Maps the Daily, Weekly and Monthly race kinds to Portuguese. Any other constant leaves the
	 * switch and gets 'Desconhecido', and a null type makes the switch throw NullPointerException.
	 */
	public String race_type(RaceType type) {
		switch (type) {
		case Daily:
			return "Diário";
		case Weekly:
			return "Semanal";
		case Monthly:
			return "Mensal";
		}
		return "Desconhecido";
	}

	/**
	 * Converts the number with RaceType.getByCode and passes the result to the enum overload. The
	 * text for a code that matches no race therefore depends on what getByCode returns for it.
	 */
	public String race_type(int code) {
		return race_type(RaceType.getByCode(code));
	}

	/**
	 * '%' is passed as a char, not a String, so 15 gives 'Impulso 15%'.
	 */
	public CharSequence boost_percent(int boostRatio) {
		return TextFormat.builderTmp("Impulso ", boostRatio, '%');
	}

	/**
	 * newToken goes inside parentheses right after 'inválido', with no space. The builder is
	 * turned into a String with toString.
	 */
	public String invalid_token(String newToken) {
		return TextFormat.builderTmp("Token de cliente inválido(", newToken, "). Tente outra vez").toString();
	}

	/**
	 * ping is a long placed in parentheses after the text: 'Servidor 1' and 45 give 'Servidor 1
	 * (ping: 45)'.
	 */
	public String text_then_ping_tmp(String text, long ping) {
		return TextFormat.appendTmp(text, " (ping: ", ping, ")");
	}

	/**
	 * Shows the measured ping and the limit in one sentence, so 320 and 200 give '...Seu ping
	 * (320)...(requer ping <= 200)...'.
	 */
	public String ping_high_please_choose_other(long ping, long maxPingRequireToConnect) {
		return TextFormat.appendTmp("Seu ping (", ping, ") está alto demais. Não é possível jogar neste servidor (requer ping <= ",
				maxPingRequireToConnect, "). Escolha outro servidor do jogo");
	}

	public String device_speed_slow_please_choose_other(int deviceTickMillis, int maxDeviceTickRequire) {
		return TextFormat.appendTmp("A velocidade do dispositivo não é alta o bastante para jogar neste servidor. Escolha outro servidor do jogo");
	}

	/**
	 * requireToPlay is written inside the parentheses, followed by ' usuários'.
	 */
	public String server_full_cant_connect(int requireToPlay) {
		return TextFormat.appendTmp(
				"Desculpe, não é possível conectar-se ao servidor porque ele está cheio (",
				requireToPlay, " usuários)");
	}

	/**
	 * 10 gives 'Os melhores 10 jogadores receberão:'.
	 */
	public CharSequence top_players_will_receive_btmp(int topPlayers) {
		return TextFormat.builderTmp("Os melhores ", topPlayers, " jogadores receberão:");
	}

	public CharSequence region_top(String title) {
		return TextFormat.builderTmp("Melhor da região ", title);
	}

	public CharSequence friend_reach_level_btmp(String levelText) {
		return TextFormat.builderTmp("Amigos alcançaram o nível ", levelText);
	}

	public String quick_sell_items_tmp(int quickSelledItem) {
		return TextFormat.appendTmp("Venda rápida de ", quickSelledItem, " itens");
	}

	/**
	 * The combination's name comes from CombinationEngine.getCombinationName and follows the fixed
	 * prefix.
	 */
	public String result_of_combination_tmp(DynamicIndex.Combination combination) {
		return TextFormat.appendTmp("Resultado da combinação ", CombinationEngine.getCombinationName(combination));
	}

	public String requested_but_server_return_error_tmp(int errorNumber) {
		return TextFormat.appendTmp("Solicitado, mas o servidor retornou um erro ", errorNumber);
	}

	/**
	 * The line break after the prefix puts the time text on a line of its own.
	 */
	public String conquer_in_tmp(String text) {
		return TextFormat.appendTmp("Conquiste em\n", text);
	}

	public CharSequence receive_gems_from_tapjoy_btmp(int gems) {
		return TextFormat.builderTmp("Receba ", gems, " gemas da Tapjoy");
	}

	/**
	 * The controller name sits inside the sentence; controller_disconnected below mirrors it with
	 * a different ending.
	 */
	public String controller_connected(String text) {
		return TextFormat.appendTmp("Controle ", text, " conectado");
	}

	public String controller_disconnected(String text) {
		return TextFormat.appendTmp("Controle ", text, " desconectado");
	}

	/**
	 * monthOfYear indexes monthsOfYear directly with no clamp, so it must be 0..11. 2 and 7 give
	 * 'Março Recompensas', a line break, then 'Você recebeu 7 recompensas neste mês'.
	 */
	public CharSequence daily_rewards_title_btmp(int monthOfYear, int numRewardsReceived) {
		return TextFormat.builderTmp(monthsOfYear[monthOfYear], " Recompensas\nVocê recebeu ", numRewardsReceived, " recompensas neste mês");
	}

	/**
	 * Uses TextFormat.builder rather than builderTmp and indexes daysOfWeek with no clamp.
	 * dayOfWeek must be 0..6, or the lookup throws ArrayIndexOutOfBoundsException.
	 */
	public CharSequence next_once_reward_on_day_of_week(int dayOfWeek) {
		return TextFormat.builder("Próxima recompensa única diária: ", daysOfWeek[dayOfWeek]);
	}

	public String daily_reward_future_message_tmp(int timesLeft) {
		return TextFormat.appendTmp("Você ganhará esta recompensa após ", timesLeft, " vezes recebendo recompensas");
	}

	/**
	 * The three texts appear in order: map, level, then the condition that opens the mission.
	 */
	public String at_campaign_level_mission_tmp(String levelText, String missionText, String conditionToOpenMission) {
		return TextFormat.appendTmp("No mapa ", levelText, " nível ", missionText, ", missão ", conditionToOpenMission);
	}

	public String again_multiple_times(int times) {
		return TextFormat.appendTmp("Novamente ", times, " vezes");
	}

	public CharSequence auto_fight_win_percent_btmp(int percent) {
		return TextFormat.builderTmp("Luta automática — porcentagem de vitórias ", percent, "%");
	}

	public String betting_cooldown_description_tmp(int minutes) {
		return TextFormat.appendTmp("Desculpe, mas você precisa esperar ", minutes, " minutos para voltar a apostar");
	}

	/**
	 * This method and the three after it place errorCode in parentheses before ', tente mais
	 * tarde'.
	 */
	public CharSequence can_not_get_island_history_error_code_btmp(int errorCode) {
		return TextFormat.builderTmp("Não é possível obter o histórico da ilha (error code: ", errorCode,
				"), tente mais tarde");
	}

	public String can_not_rob_player_error_code_tmp(int errorCode) {
		return TextFormat.appendTmp("Não é possível desafiar este jogador no momento (error code: ", errorCode,
				"), tente mais tarde");
	}

	public String can_not_search_players_to_rob_error_code_tmp(int errorCode) {
		return TextFormat.appendTmp("Não é possível procurar jogadores para desafiar (código de erro: ", errorCode,
				"), tente mais tarde");
	}

	public String can_not_start_farm_error_code_tmp(int errorCode) {
		return TextFormat.appendTmp("Não é possível começar a patrulha (error code: ", errorCode,
				"), tente mais tarde");
	}

	public String done_farm_island_tmp(String island) {
		return TextFormat.appendTmp("Patrulha concluída ", island);
	}

	/**
	 * sqlDate is passed through DateUtils.getNormalDateFromSqlDate, and the result goes after a
	 * line break.
	 */
	public CharSequence feature_reward_desc_with_end_btmp(String sqlDate) {
		return TextFormat.builderTmp("O fragmento terminará em \n", DateUtils.getNormalDateFromSqlDate(sqlDate));
	}

	/**
	 * The int is boxed with Integer.valueOf for TextFormat.append, as in the cosmetic and
	 * hero-count methods above.
	 */
	public String guild_boss_level(int level) {
		return TextFormat.append("Level: ", Integer.valueOf(level));
	}

	/**
	 * The name sits in the middle of the question, which ends with '?'. guild_promo_comfirmation
	 * below follows the same shape.
	 */
	public String guild_kick_comfirmation(String name) {
		return TextFormat.append("Deseja expulsar ", name, "?");
	}

	public String guild_promo_comfirmation(String name) {
		return TextFormat.append("Deseja promover ", name, " a líder?");
	}

	// Lists only the currencies that are short of the required amounts
	public String missing_gold_gems_tickets_ad_point(int requiredGold, int requiredGems, int requiredTickets, int requiredAdPoint,
			int currentGold, int currentGems, int currentTickets, int currentAdPoint) {
		// Each ternary gives the shortfall followed by its unit, or an empty string when the
		// current amount covers the requirement. Equal amounts count as covered because the test
		// is strict. Java evaluates + and - left to right, so the subtraction runs before the
		// string join. Required gold 500 with 200 on hand, and everything else covered, gives
		// 'Falta 300 ouro '. When nothing is short the text is just 'Falta '.
		return TextFormat.appendTmp("Falta ", currentGold < requiredGold ? requiredGold - currentGold + " ouro " : "",
				currentGems < requiredGems ? requiredGems - currentGems + " gemas " : "",
				currentTickets < requiredTickets ? requiredTickets - currentTickets + " presas " : "",
				currentAdPoint < requiredAdPoint ? requiredAdPoint - currentAdPoint + " torres " : "");
	}

	/**
	 * The flag picks the currency word: true gives 'Pagar gemas com cartão móvel', false gives
	 * 'Pagar ouro com cartão móvel'.
	 */
	public CharSequence pay_with_mobile_card(boolean gems) {
		return TextFormat.builderTmp("Pagar ", gems ? "gemas" : "ouro", " com cartão móvel");
	}

	/**
	 * adPoint goes through niceIntegerTmp before ' torres' is added, as in a_percent_tmp.
	 */
	public String receive_ad_point(int adPoint) {
		return TextFormat.appendTmp("Recebido ", TextFormat.niceIntegerTmp(adPoint), " torres");
	}

	public CharSequence reward_each_x_win(int wins) {
		return TextFormat.builderTmp("Recompensa a cada ", wins, " vitórias");
	}

	public CharSequence suggestions_to_win_level_btmp(String level) {
		return TextFormat.builderTmp("Sugestões para vencer nível ", level);
	}

	/**
	 * Returns a String by calling toString on the builder, with the code in parentheses.
	 */
	public String unknown_return_code(int code) {
		return TextFormat.builderTmp("Erro desconhecido (código: ", code, "), tente mais tarde").toString();
	}

	public CharSequence you_have_x_times_to_rob_btmp(int times) {
		return TextFormat.builderTmp("Você tem ", times, " chances para desafiar");
	}

	/**
	 * Future form of you_have_x_times_to_rob_btmp; the noun is written as 'chance(s)' so one text
	 * fits any count.
	 */
	public CharSequence you_will_have_x_times_to_rob_btmp(int times) {
		return TextFormat.builderTmp("Você terá ", times, " chance(s) para desafiar outros jogadores");
	}
}
