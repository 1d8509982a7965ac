/*
 * Supplies the game's Turkish interface text. Most of it is a long run of public final String
 * fields for fixed labels, messages and tutorial lines. The rest are methods that insert runtime
 * values such as levels, counts, names, error codes and percentages into sentence templates. The
 * fixed fields are read directly and need no call order. Most methods hand their parts to
 * TextFormat: appendTmp results come back as String, and builderTmp results come back as a libGDX
 * StringBuilder typed as CharSequence. Three private tables are shared by the methods:
 * statsNameMap maps stat keys to labels, daysOfWeek and monthsOfYear give zero-based calendar
 * names, and hereBorderLevels gives one-based tier names.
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
 * Every field here is an instance field rather than static, so the texts are read through an
 * instance of T_tr. The initializer block below runs again each time an instance is constructed,
 * refilling that instance's own map.
 */
public class T_tr {

    /**
     * Maps stat keys with a hero_, skill_ or unit_ prefix, plus two bare food keys, to the label
     * shown for that stat. It is filled once by the initializer block and read only by stats_name.
     * Different keys may share a label: hero_speed and skill_speed both map to "Hız".
     */
    private final HashMap<String, String> statsNameMap = new HashMap<String, String>();

    {
        // Java runs this instance initializer after the statsNameMap field initializer because
        // field initializers and initializer blocks run in source order. Moving the block above
        // the field declaration would fail to compile as an illegal forward reference. Each key is
        // put once; putting the same key again would replace the earlier label without warning.
        statsNameMap.put("hero_mana", "Mana");
        statsNameMap.put("hero_mana_regen_speed", "Mana yenilenmesi");
        statsNameMap.put("hero_health", "Sağlık");
        statsNameMap.put("hero_armor", "Zırh");
        statsNameMap.put("hero_speed", "Hız");
        statsNameMap.put("hero_reflect_damage_ratio", "Yansıtmalı hasar oranı");
        statsNameMap.put("skill_attack_speed", "Saldırı hızı");
        statsNameMap.put("skill_mana_cost", "Mana maliyeti");
        statsNameMap.put("skill_damage", "Hasar");
        statsNameMap.put("skill_critical_chance", "Kritik şansı");
        statsNameMap.put("skill_speed", "Hız");
        statsNameMap.put("skill_life_time", "Ömür");
        statsNameMap.put("skill_life_steal_ratio", "Can çalma oranı");
        // The food keys carry no hero_, skill_ or unit_ prefix, so a lookup must pass exactly
        // "food" or "food_regen_speed". HashMap matches keys with equals, so the match is
        // case-sensitive.
        statsNameMap.put("food", "Yiyecek");
        statsNameMap.put("food_regen_speed", "Yiyecek yenileme");
        statsNameMap.put("unit_food_cost", "Yiyecek bedeli");
        // The unit_ labels add the word Birim, so they differ from the hero_ labels for the same
        // base stat. For example, unit_health gives "Birim Sağlığı" while hero_health gives
        // "Sağlık".
        statsNameMap.put("unit_health", "Birim Sağlığı");
        statsNameMap.put("unit_armor", "Birim Zırhı");
        statsNameMap.put("unit_speed", "Birim Hızı");
        statsNameMap.put("unit_range", "Birim Menzili");
        statsNameMap.put("unit_damage", "Birim Hasarı");
        statsNameMap.put("unit_critical_chance", "Birimin kritik şansı");
        statsNameMap.put("unit_attack_delay", "Birimin atak gecikmesi");
        statsNameMap.put("unit_attack_speed", "Birimin atak hızı");

    }

    /**
     * Day names indexed 0 to 6, starting with Sunday (Pazar) and ending with Saturday (Cumartesi).
     * level_only_open_at_days_of_week and open_at_days_time_ranges_btmp walk boolean arrays in
     * this same order, so index i of a caller's array must mean the same day as index i here. Two
     * other methods read it with a single day number, one clamped and one not.
     */
    private final String[] daysOfWeek = {"Pazar", "Pazartesi", "Salı", "Çarşamba",
            "Perşembe", "Cuma", "Cumartesi"};

    /**
     * Month names indexed 0 (Ocak) to 11 (Aralık). daily_rewards_title_btmp reads this table with
     * curMonth unclamped, so that argument must lie in 0..11 or Java throws
     * ArrayIndexOutOfBoundsException.
     */
    private final String[] monthsOfYear = {"Ocak", "Şubat", "Mart", "Nisan",
            "Mayıs", "Haziran", "Temmuz", "Ağustos", "Eylül", "Ekim", "Kasım", "Aralık"};
    /**
     * Six tier names ordered from Beyaz to Kırmızı. hero_border_level reads them one-based, so
     * border 1 is Beyaz and border 6 is Kırmızı.
     */
    private final String[] hereBorderLevels = {"Beyaz", "Yeşil", "Mavi", "Mor", "Sarı", "Kırmızı"};

    /**
     * Tutorial lines. Fields with the same stem and a _controller or _remote suffix are
     * alternative wordings of the plain field for non-touch input. They are separate literals, so
     * editing one wording does not update its siblings.
     */
    public final String tut_inBattleLevel1_1 = "Kahramanlar dünyasına hoş geldiniz! Ben Vena, en iyi kahraman olmana yardım edeceğim!";
    public final String tut_inBattleLevel1_1_controller = "Kahramanlar dünyasına hoş geldiniz! Ben Vena, en iyi kahraman olmana yardım edeceğim! Sana savaşı kontrol etme rehberini göstereceğim. Duraklatmaya iletişim kutusundan erişebilirsiniz.";
    public final String tut_inBattleLevel1_2 = "Kahramanınızı sola veya sağa hareket ettirmek için o düğmeye dokunun ve sürükleyin. Kahramanınızı hareket ettirmek için ekrana da dokunabilirsiniz.";
    public final String tut_inBattleLevel1_3 = "Beceriyi kullanmak için dokunun, beceri manaya ve bekleme süresine mâl olacak";
    public final String tut_inBattleLevel1_4 = "Birimlerinizi oluşturmak için dokunun, yiyeceğe ve aynı zamanda bekleme süresine mâl olacak";
    public final String tut_inBattleLevel1_5 = "Destek kahramanlarını çağırmak için dokunun!";
    public final String tut_upgradeThenGoCampaign_1 = "Kahraman becerilerinizi yükseltmek için bu düğmeyi seçin";
    public final String tut_upgradeThenGoCampaign_2 = "Bu, kahramanınızın bir becerisidir, bu beceriyi daha güçlü yapmak ve yükseltmek için seçin";
    public final String tut_upgradeThenGoCampaign_3 = "Kahramanını diğer kahramanlardan daha güçlü kılmak için onu yükseltmeyi unutma!";
    public final String tut_upgradeThenGoCampaign_4 = "Maceralarınıza başlamak için burayı seçin.";
    public final String tut_startLevel2_1 = "Bu seviyedeki görevlerinizi görüntülemek için bu butonu seçin";
    public final String tut_startLevel2_2 = "Bu bir görevdir, ödül almak için tüm bu görevleri tamamlayın";
    public final String tut_startLevel2_3 = "Bu hedef hakkında daha fazla ayrıntı görmek için bu simgeyi seçin";
    public final String tut_startLevel2_4 = "Daha fazla altın ve nadir eşya elde etmek için tüm görevleri tamamlamaya çalışın";
    public final String tut_inBattleLevel2_1 = "Oyunu duraklatmak ve görevleri gözden geçirmek için bu düğmeye dokunun";
    public final String tut_in_battleLevel2_1_controller_remote = "Oyunu duraklatmak ve görevleri gözden geçirmek için geri basın.";
    public final String tut_pauseBattleLevel2_1 = "Bu hedefleri sabitlemek için bu düğmeyi seçin, böylece kolayca takip edebilirsiniz";
    public final String tut_unitManage_1 = "Ayrıntıları görüntülemek için bu simgeyi seçin";
    public final String tut_unitManage_2 = "Ünitenizi yükseltmek için bu düğmeyi seçin";
    public final String tut_unitManage_3 = "Bu birimi kendi seçiminize göre donatmak/çıkartmak için bu düğmeyi seçin";
    public final String tut_combine_1 = "Bu bir kombinasyon, yenisini daha güçlü hale getirmek için gerekli tüm bileşenleri toplayın";
    public final String tut_combine_2 = "Onlar birleştirmek için gerekli bileşenlerdir";
    public final String tut_combine_3 = "Gerekli tüm bileşenlere sahip olduğunuzda, birleştirmek için o düğmeyi seçin.";
    public final String tut_conquer_1 = "Bu bir görev, fethetmek ve ödül almak için çeşitli görevler seçin";
    public final String tut_conquer_2 = "Fetih başlatmak için bu düğmeyi seçin. Her görevin tamamlanması belirli bir süre gerektirir, ödülünüzü almak için buraya geri dönmeyi unutmayın.";
    public final String tut_conquerClaim_1 = "Ödülünüzü talep etmek için bu düğmeyi seçin";
    public final String tut_battleArena_1 = "Bir eşleşme bulmak için bu düğmeyi seçin, derecelendirme puanlarınızı artırmak için bu maçı kazanın";
    public final String tut_autoFight_1 = "Bir seviyenin tüm görevleri tamamlandığında, otomatik savaş etkinleştirilir";
    public final String tut_autoFight_2 = "Otomatik savaş, daha güçlü öğeleri birleştirmek için daha fazla altın ve bileşen elde etmenin kolay bir yoludur";
    public final String tut_remindConquer_1 = "Sen ve kahramanın dinlenirken, fethedilecek bazı zamana dayalı görevler var, onları görmek için bu düğmeyi seçin";
    public final String tut_remindAcademy_1 = "Eski ve zayıf ekipmanlardan bıktınız mı? Zayıf ekipmanları daha güçlü olanlarla birleştirmek için burayı kontrol edin";
    public final String tut_howToGet_1 = "Bu malzemeleri nasıl alacağınızı görmek için bu düğmeyi seçin";
    public final String tut_helpBattleArena_1 = "Burası sıralamanızı geliştirdiğiniz yer";
    public final String tut_helpBattleArena_2 = "Burası diğer oyunculara değerli taşlar için meydan okuyabileceğin yer";
    public final String tut_helpBattleArena_3 = "Burası, diğer oyuncularla sunucu boss'unu öldürebileceğiniz yerdir, bilgi için genellikle kontrol edin";
    /**
     * The \n escape puts a line break character between the two sentences. units_and_enter_support
     * and claim_enter_reward use the same escape to split a label across two lines.
     */
    public final String tut_inTowerBattle_1 = "Yeni savaş tarzına hoş geldiniz!\nRakip kahramanı unutun, hedefiniz artık rakip kule";
    public final String tut_inTowerBattle_2 = "Kazanmak için bu kuleyi yık. Ama dikkatli ol, rakip kahraman bundan önce hayatını sonlandırabilir.";
    public final String tut_inTowerBattle_3 = "Ve zamanlamayı unutma, zamanın akışı bir kayıptır. Hadi savaşalım!";
    public final String tut_startChallengeLevel2_1 = "Meydan okuma seviyeleri size yardım ettiğiniz kahramanın parçalarını verir";
    /**
     * Short button and menu labels follow. Several fields hold identical text, such as continue_
     * and resume, or lose, defeat and lost. Each is a separate field, so changing one leaves the
     * others as they were.
     */
    public final String ok = "TAMAM";
    public final String cancel = "İptal et";
    public final String units = "Birimler";
    public final String support = "Destek";
    /**
     * The ampersand ends the first line and \n starts the second, giving "Birimler &" above
     * "Destek".
     */
    public final String units_and_enter_support = "Birimler &\nDestek";
    public final String armies = "Ordular";
    public final String equipments = "Ekipmanlar";
    public final String inventory = "Envanter";
    /**
     * units_colon and its neighbours end in a bare colon. reward_colon_space further down also
     * carries a trailing space, so a value appended right after it is already separated from the
     * label.
     */
    public final String units_colon = "Birimler:";
    public final String equipments_colon = "Ekipmanlar:";
    public final String drop_colon = "Düşürme:";
    public final String win_colon = "Galibiyet:";
    public final String next = "Sonraki";
    public final String rewind = "Geri sarma";
    public final String quit = "Çık";
    public final String back = "Geri";
    public final String resume = "Devam et";
    public final String buy = "Satın al";
    public final String choose = "Seç";
    public final String sell = "Sat";
    /**
     * sell_space keeps a trailing space after "Sat", so a count appended straight after it stays
     * apart from the word. sell holds the same word without the space.
     */
    public final String sell_space = "Sat ";
    public final String go = "Git";
    public final String current = "Şimdiki";
    public final String select = "Seç";
    public final String level = "Level";
    public final String equip = "Kuşan";
    public final String unequip = "Kuşanma";
    public final String view_details = "Detayları göster";
    public final String view_opponent = "Rakini göster";
    public final String combine = "Kombin";
    public final String match_making = "Maç Yapma";
    public final String free_battle = "Ücretsiz Savaş";
    public final String server_boss = "Sunucu Boss'u";
    public final String contact_support_email = "Destek ile iletişime geç:";
    public final String watchvideoadstext = "İzle";
    public final String watchvideoads_currentreward_text = "Şuanki ödüller";
    public final String watchvideoads_extrareward_text = "Ekstra ödüller";
    /**
     * The number of videos is part of the literal text and is not filled in from any value.
     */
    public final String watch_ads_checkin_get_free_hero = "10 video izleyin ve özel bir kahraman kazanın";
    public final String server_boss_title = "Korkunç Hafta Sonu";
    public final String server_boss_description = "Bu boss'u olabildiğince hızlı öldür!";
    /**
     * daily, weekly and monthly hold the same words that race_type returns for Daily, Weekly and
     * Monthly. They are independent literals, so a wording change must be made in both places to
     * keep them matching.
     */
    public final String daily = "Günlük";
    public final String weekly = "Haftalık";
    public final String monthly = "Aylık";
    public final String refresh = "Yenile";
    public final String history = "Geçmiş";
    /**
     * The trailing space separates this word from whatever is appended after it.
     */
    public final String after_space = "Sonra ";
    public final String time = "Zaman";
    public final String defense = "Defans";
    public final String invite = "Davet et";
    public final String more = "Daha fazla";
    public final String news = "Haberler";
    public final String previous = "Önceki";
    public final String reward = "Ödül";
    public final String reward_colon = "Ödül:";
    public final String reward_colon_space = "Ödül: ";
    public final String locked = "Kilitli";
    public final String error = "Hata";
    public final String damage = "Hasar";
    public final String health = "Sağlık";
    public final String armor = "Zırh";
    public final String armor_plus = "Zırh+";
    public final String speed = "Hız";
    /**
     * These stat labels partly overlap statsNameMap values. For example, critical and the map's
     * skill_critical_chance are both "Kritik şansı", and food_cost equals unit_food_cost. Since
     * they are independent literals, both copies must be edited together to stay consistent.
     */
    public final String mana = "Mana";
    public final String critical = "Kritik şansı";
    public final String mana_cost = "Mana bedeli";
    public final String food_cost = "Yiyecek bedeli";
    public final String reflect = "Yansıtma oranı";
    public final String range = "Menzil";
    public final String generate = "Üretme";
    public final String avaiable = "Mevcut";
    public final String none = "Mevcut değil";
    public final String nothing = "Hiçbir şey";
    public final String mission_colon = "Göreb:";
    public final String objectives_colon = "Hedefler:";
    public final String continue_ = "Devam et";
    public final String details = "Detaylar";
    public final String rewardx2 = "Ödül X2";
    public final String auction_coin = "Müzayede Parası";
    public final String boss_party_keys_cash = "BP Anahtarları";
    public final String boss_party_quick_pass_keys = "BP Görev Geçişi";
    public final String play_again = "Tekrar oyna";
    public final String suggest = "Öner";
    public final String farm = "Farm";
    public final String claim = "Talep Et";
    public final String complete_now = "Şimdi tamamla";
    public final String sell_hero = "Kahraman sat";
    public final String sell_equip = "Ekipman sat";
    public final String sell_unit = "Birim sat";
    public final String deal = "Anlaşmak";
    public final String betting_colon = "Bahisler:";
    public final String ready = "Hazır";
    public final String waiting = "Bekliyor";
    public final String sort_by_colon = "Göre sırala:";
    public final String update = "Yükselt";
    public final String log_in = "Giriş yap";
    public final String log_out = "Çıkış yap";
    public final String register = "Kayıt ol";
    public final String user_name_colon = "Kullanıcı adı:";
    public final String password_colon = "Şifre:";
    public final String retype_password_colon = "Şifrenizi yeniden yazın:";
    public final String user_name = "Kullanıcı adı";
    public final String password = "Şifre";
    public final String retype_password = "Şifrenizi yeniden yazın";
    public final String mismatch_password = "Şifreler eşleşmiyor";
    public final String update_application = "Oyunu güncelle";
    public final String race_history = "Yarış Geçmişi";
    public final String rank = "Rütbe";
    public final String player = "Oyuncu";
    public final String race_reward = "Yarış Ödülü";
    public final String start_time_colon = "Başlangıç \u200b\u200bzamanı: ";
    /**
     * The leading space separates this word from the value put before it.
     */
    public final String space_race = " yarış";
    public final String new_UP = "YENİ";
    public final String connecting = "Bağlanılıyor ...";
    public final String server_full = "Sunucu full!";
    public final String connect = "Bağlan";
    public final String heroes = "Kahramanlar";
    public final String comboes = "Yükselme";
    public final String send = "Gönder";
    public final String max_UP = "MAX";
    public final String confirm_lost = "Kaybı Onayla";
    public final String log_in_successful = "Başarılı bir şekilde girildi";
    public final String sign_in_successful = "Başarılı bir şekilde kayıt olundu";
    public final String log_out_success = "Oturum başarılı bir şekilde kapatıldı";
    public final String more_details = "Daha fazla detay";
    public final String not_consume = "Kullanma";
    public final String not_carry = "Taşıma";
    public final String not_generate = "Bilgi yok";
    public final String only_normal_attack = "Sadece normal";
    public final String just_win = "Sadece zafer";
    public final String lose = "Bozgun";
    public final String like = "Beğen";
    public final String share = "Paylaş";
    public final String vote = "Oyla";
    public final String purchase_failed = "Satın alma başarısız";
    public final String purchase_success = "Satın alma başarılı";
    /**
     * day_space, hour_space, minute_space and second_space each hold one unit letter plus a space.
     * A duration can be built by alternating numbers with them: 1, "d ", 5, "h " reads "1d 5h ".
     */
    public final String day_space = "d ";
    public final String hour_space = "h ";
    public final String minute_space = "m ";
    public final String second_space = "s ";
    public final String critical_space = "Kritik ";
    public final String no = "Hayır";
    public final String yes = "Evet";
    public final String banned = "Yasaklandı";
    public final String same_user_in_server = "Aynı kullanıcı";
    /**
     * Three forms of one phrase that differ only in their ending: a space, a line break, or an
     * ellipsis. Text placed after the first stays on the same line; text after the second starts a
     * new line.
     */
    public final String please_wait_space = "Lütfen bekleyin ";
    public final String please_wait_enter = "Lütfen bekleyin\n";
    public final String please_wait_dot = "Lütfen bekleyin ...";
    public final String auto_fight = "Oto Savaş";
    public final String finish_now = "Şimdi bitir";
    public final String next_arrow = "Sonaraki >>";
    public final String skip_arrow = "Geç >>";
    public final String complete = "Tamamla";
    public final String online = "Çevrimiçi";
    public final String conquer = "Ele geçir";
    public final String gift_code = "Hediye kodu";
    /**
     * The value ends in a line break, so anything appended next, such as a date, starts on its own
     * line below the colon.
     */
    public final String available_after_enter = "Şu tarihten sonra kullanılabilir:\n";
    public final String enter = "Gir";
    public final String offer_wall = "Teklif Duvarı";
    public final String check = "Kontrol et";
    public final String video = "Video";
    public final String watch = "İzle";
    public final String facebook = "Facebook";
    public final String talvovex = "Acme Games";
    public final String upgrade = "Yükselt";
    public final String upgrade_space = "Yükselt ";
    public final String update_data = "Veriyi güncelle";
    public final String loading_dot = "Yükleniyor ...";
    public final String force_load = "Yüklemeye zorla";
    public final String new_low = "yeni";
    public final String card_pin = "Kart pin kodu";
    public final String card_serial = "Kart seri numarası";
    public final String carrier_colon = "Taşıyıcı:";
    public final String card_pin_colon = "Pin:";
    public final String card_serial_colon = "Seri numarası:";
    public final String card_charge = "Şarj";
    public final String card_charge_success = "Başarılı";
    public final String card_charge_failed = "Başarısız";
    public final String your_opponent = "Rakibin";
    public final String reinvite = "Tekrar davet et";
    public final String retry = "Yeniden dene";
    public final String gift = "Hediye";
    public final String gold = "Altın";
    public final String gems = "Mücevherler";
    public final String free_gems = "Ücretsiz Mücevherler";
    public final String punish = "Ceza ver";
    public final String gems_crafting = "Mücevher Üretimi";
    public final String craft = "Üret";
    /**
     * The leading space separates this phrase from whatever is put before it, for example an
     * amount.
     */
    public final String space_to_get = " almak için";
    public final String receive_space = "Al: ";
    public final String time_colon_space = "Zaman: ";
    public final String space_to_craft_more = " daha fazla üretmek için";
    public final String close = "Kapat";
    public final String drop = "Bırak";
    public final String claim_enter_reward = "Talep et\nÖdül";
    public final String skip = "Geç";
    public final String info = "Bilgi";
    public final String start_after_space = "Sonrakini başlat ";
    public final String dead = "Ölü";
    public final String reward_enter_received = "Ödül\nAlındı";
    public final String no_enter_reward = "Ödül\nYok";
    public final String from = "dan";
    public final String to = "-e/-a";
    /**
     * total_colon_space_space and only_space_space each end with two spaces, as their names mark.
     */
    public final String total_colon_space_space = "Toplam:  ";
    public final String only_space_space = "Sadece  ";
    public final String rewards = "Ödüller";
    public final String capture_screen = "Ekran görüntüsü al";
    public final String current_pass_stone_colon_space = "Akım geçiş taşı: ";
    public final String server_boss_reward = "Sunucu Boss'u Ödülü";
    public final String unavailable = "Kullanım dışı";
    /**
     * This value and the space_is_at_..._region_space values begin and end with a space. Each can
     * therefore sit between two other values without added separators.
     */
    public final String space_is_at_island_space = " adada ";
    public final String rob = "Meydan okuma";
    public final String reward_each_win = "Her galibiyeti ödüllendir";
    public final String choose_farm_durtion = "Devriye Süresini Seç";
    public final String start_farm = "Başla";
    public final String win_percent_enter = "Kazanma Oranı\n";
    public final String battle_duration_enter = "Tur Süresi\n";
    public final String tap_to_choose_hero = "Kahraman seç";
    public final String space_is_farming = " devriye geziyor";
    public final String full_reward = "Tam ödül";
    public final String space_upgraded = " yükseltildi";
    public final String done_farm = "Devriye tamamlandı";
    public final String rob_players_on = "Diğer oyunculara meydan oku ";
    public final String search = "Ara";
    public final String can_rob = "Alabilir";
    public final String percent_win = "% Zafer";
    public final String robbed = "Zafer";
    public final String defeat = "Bozgun";
    public final String space_history = " - Geçmiş";
    public final String empty = "Boş";
    public final String no_more_challenge = "Daha fazla meydan okuma yok";
    public final String farm2 = "Devriye";
    public final String robbing = "Zorlu";
    public final String start_farm2 = "Devriyeyi Başlat";
    public final String you = "Sen";
    public final String vs = "vs";
    public final String attacked_by_space = "Tarafından saldırıya uğradı, ";
    public final String robbed_by_space = "Tarafından soyuldu, ";
    public final String you_will_have = "Sahip olacaksın";
    public final String not_logged_in = "Giriş yapmadınız";
    public final String tickets_crafting = "Diş Üretimi";
    public final String productivity = "Verimlilik";
    public final String invisibility = "Görünmezlik";
    public final String cost_colon_space = "Maliyet: ";
    public final String enhancements = "Geliştirmeler";
    public final String checking_data_dot = "Veri kontrol ediliyor ...";
    public final String gdq = "Günlük Görev";
    public final String gdq_previous_quest_tab = "Bir önceki";
    public final String gdq_current_quest_tab = "Şuanki";
    public final String reward_received = "Ödül Alındı";
    public final String claim_reward = "Ödülü talep et";
    public final String get_space = "Al ";
    public final String submit = "Gönder";
    public final String lost = "Bozgun";
    public final String collection = "Topla";
    public final String free_after_space = "Sonra ücretsiz ";
    public final String space_free_open_per_day = " Günlük ücretsiz";
    /**
     * Fields ending in _UP hold upper-case text. The dotted capital İ in "ÜCRETSİZ" is written
     * into the literal rather than produced by a case conversion.
     */
    public final String free_open_UP = "ÜCRETSİZ";
    public final String open_UP = "AÇ";
    public final String again_now = "Tekrar";
    public final String combined_UP = "KOMBİNE";
    public final String preview_UP = "ÖN İZLEME";
    public final String space_is_at_ad_region_space = " bölgede ";
    /**
     * The region variants differ only in the mode name inside them; each keeps the leading and
     * trailing space of space_is_at_ad_region_space.
     */
    public final String space_is_at_ga_region_space = " Grand Arena'da - bölge ";
    public final String space_is_at_pv_region_space = " Arena - bölgesinde ";
    public final String space_is_at_pv2024_region_space = " Arena 2024 - bölgesinde ";
    public final String space_is_at_pv2026_region_space = " Cosmos - bölgesinde ";
    public final String unselect = "Seçimi kaldır";
    public final String done = "Tamamlandı";
    public final String shop = "Mağaza";
    public final String closed = "Kapatıldı";
    public final String per_hour = "/s";
    public final String no_hero = "Kahraman Yok";
    public final String attack = "Atak";
    public final String next_max_colon_space = "Sonraki maks: ";
    public final String refresh_now = "Şimdi yenile";
    public final String auto_refresh_after_space = "Sonra otomatik yenileme ";
    public final String view_yours = "Kendikini Görüntüle";
    public final String auto_enter_generate = "Oto\nÜret";
    public final String coming_soon = "Çok yakında";
    public final String available = "Mevcut";
    public final String next_in_space = "Sonraki ";
    public final String everyday_gems = "Günlük mücevherler";
    public final String in_space = "İçinde ";
    public final String tomorrow = "Yarın";
    public final String controller_guide = "Denetleyici";
    public final String change_password = "Şifre değiştir";
    public final String old_password = "Eski şifre";
    public final String new_password = "Yeni şifre";
    public final String password_is_too_short = "Şifre çok kısa";
    public final String nw_no_hero_in_capital = "Lütfen Sütun başına kahraman ekleyin";
    public final String plz_select_hero_to_buy = "Lütfen kahramanlarınızı seçin";
    public final String nw_mange = "Yönetme";
    public final String nw_pets = "Evcil Hayvanlar";
    public final String nw_defense = "Defans modu";
    public final String nw_plz_add_hero = "Lütfen önce kahramanınızı ekleyin";
    public final String nw_change_name = "İsmi değiştir";
    public final String subscription_now = "ŞİMDİ: ";
    public final String subscription_day = "Gün ";
    public final String pin_to_game = "Oyunda sabitle";
    /**
     * life_steal has the same text as the statsNameMap label for skill_life_steal_ratio, but the
     * two are separate literals.
     */
    public final String life_steal = "Can çalma oranı";
    public final String in_free_battle = "Serbest Savaşta";
    public final String queue_in_match_making = "Eşleştirmede Kuyruk";
    public final String in_match_making = "Maç Yapımında";
    /**
     * The \\ escape puts one literal backslash in the text, between the equip and unequip halves.
     * The _controller and _remote variants keep the same split.
     */
    public final String double_tap_to_equip_unequip = "Kuşanmak için iki kez dokunun \\ kuşanma";
    public final String double_tap_to_equip_unequip_controller = "Kuşanmak için A'ya iki kez basın \\ kuşanma";
    public final String double_tap_to_equip_unequip_remote = "Kuşanmak için iki kez seçin \\ kuşanma";
    public final String wait_for_opponent_answer = "Lütfen rakibinizin cevap vermesini bekleyin ...";
    public final String waiting_for_match = "Maç bekleniyor ...";
    public final String checking_for_new_version = "Yeni sürüm kontrol ediliyor, lütfen bekleyin ...";
    /**
     * The list of characters is display text only; nothing in this class checks a user name
     * against it.
     */
    public final String user_name_can_only = "Kullanıcı adı yalnızca şunları içerebilir: Aa-Zz 0-9 _[].()%&-?=><:;,$@#*|~!{}";
    public final String update_application_to_login = "Giriş yapmak için en son sürüme güncellemeniz gerekiyor";
    public final String update_application_to_register = "Kayıt olmak için en son sürüme güncellemeniz gerekiyor";
    public final String cant_connect_to_server = "Sunucuya bağlanılamıyor, lütfen daha sonra tekrar deneyin";
    public final String congratulation_you_have_won_a_space = "Tebrikler! Kazandınız, ";
    public final String choose_game_server = "Oyun Sunucusunu Seçin";
    public final String tap_to_type = "Yazmak için seçin";
    public final String generate_new_quest = "Yeni görevler oluştur";
    public final String how_to_get_it = "Nasıl alınır";
    public final String opponent_cancel_invitation = "Rakip davetinizi iptal etti";
    public final String inviting_player_invited_you = "Seni davet eden oyuncuyu davet ediyorsun";
    public final String invited_by_other_player = "Başka bir oyuncu tarafından davet edildiniz";
    public final String opponent_quit_you_win = "Rakip çıktı veya bağlantı kesildi, bu savaşı kazanırsınız";
    public final String no_suggest_for_level = "Üzgünüz, mevcut seviye için herhangi bir önerimiz yok";
    public final String no_suggest_right_now = "Çok iyisin, şu an öneri yok";
    public final String connection_required_to_get_new_quests = "Yeni fetih görevleri almak için İnternet bağlantısı gereklidir";
    public final String all_quest_need_to_be_completed = "Yeni liste almak için kalan tüm görevleri tamamlamanız gerekir.";
    public final String are_you_sure_question = "Emin misin?";
    public final String equipment_is_not_equipable = "Üzgünüz, bu ekipman kuşanılmaz";
    public final String opponent_cancel_deal = "Rakip anlaşmayı iptal etti";
    public final String opponent_not_allowed_to_bet = "Rakibin bahis yapmasına izin verilmez";
    public final String ready_rejected = "Hazır reddedildi, lütfen tekrar basmayı deneyin";
    public final String player_already_ready_cant_change_deal = "En az 1 oyuncu hazır, şimdi anlaşmayı değiştiremezsiniz";
    public final String continue_game_with_old_data = "Eski verilerle oyuna devam et ...";
    public final String confirm_lost_description = "Giriş başarılı olduktan sonra mevcut oyun ilerlemesi kaybolacak. Devam etmek istiyor musun?";
    public final String can_not_log_in = "Giriş yapılamıyor";
    public final String log_out_before_log_in = "Görünüşe göre hesabınızdan çıkış yapmamışsınız, lütfen önce çıkış yapın, sonra giriş yapabilirsiniz";
    public final String skill_upgrade_with_hero = "Kahramanla beceri yükseltme";
    public final String error_combining = "Birleştirme sırasında hata oluştu, lütfen daha sonra tekrar deneyin";
    public final String combination_not_found = "Maalesef şu anda kombinasyon bulunamıyor";
    public final String fail_to_match_making = "Eşleştirme yapılamıyor, lütfen daha sonra tekrar deneyin";
    public final String require_external_storage = "Harici Depolama Gerektir";
    public final String require_external_storage_description = "Bu oyun başlamak için harici bir depolama alanı gerektiriyor";
    public final String not_have_data = "Veri yok";
    public final String not_have_data_description = "Gerekli veriler eksik olduğu için oyun başlatılamıyor, oyun şimdi kapanacak. Lütfen daha sonra tekrar deneyiniz";
    public final String cant_connect_to_server_for_new_version_check = "Yeni sürümü kontrol etmek için sunucuya bağlanılamıyor";
    public final String cant_check_new_version = "Yeni sürüm kontrol edilemiyor";
    public final String already_have_account_tap_to_login = "Zaten hesabınız var mı?";
    public final String not_have_account_tap_to_register = "Hesabınız yok mu?";
    /**
     * The limits of 4 and 32 characters appear only as text in this and the next message; no code
     * here enforces them.
     */
    public final String username_invalid = "Kullanıcı adı 4 ile 32 karakter arasında olmalıdır";
    public final String password_invalid = "Şifre 4 ile 32 karakter arasında olmalıdır";
    public final String username_already_exist = "Kullanıcı adı zaten var";
    public final String device_is_banned_cant_register = "Cihaz yasaklandı, kayıt yapılamıyor";
    public final String username_is_bannded_can_not_login = "Bu kullanıcı yasaklandı, hiçbir cihaza giriş yapamıyor";
    public final String username_is_not_acceptable = "Kullanıcı adı iyi formatta değil, lütfen başka bir kullanıcı adı seçin";
    public final String device_created_too_much_account = "Cihazınız çok fazla hesap oluşturdu, artık oluşturamazsınız";
    public final String database_error = "Veritabanı hatası, lütfen daha sonra tekrar deneyin";
    public final String username_too_short = "Kullanıcı adı çok kısa, lütfen başka bir kullanıcı adı seçin";
    public final String username_too_long = "Kullanıcı adı çok uzun, lütfen başka bir kullanıcı adı seçin";
    public final String unknown_error_when_register = "Kayıt işlemi sırasında bilinmeyen hata, lütfen daha sonra tekrar deneyin";
    public final String unknown_error_when_login = "Giriş işlemi sırasında bilinmeyen hata, lütfen daha sonra tekrar deneyin";
    public final String cant_load_profile_user_current = "Hesabınızdan profil yüklenemiyor, devam etmek için mevcut profili kullanın";
    public final String invalid_username_password = "Kullanıcı adı ve şifre yanlış";
    public final String cant_load_profile_data_on_server = "Sunucudaki profil verileri okunamıyor";
    public final String username_not_exist_to_log_out = "Oturumu kapatmak için kullanıcı mevcut değil";
    public final String log_out_log_in_too_much = "Çok fazla çıkış/giriş yaptınız, çıkış yapamıyorsunuz";
    public final String cant_save_profile = "Kazanç verileri kaydedilemiyor, lütfen daha sonra tekrar deneyin";
    public final String not_consume_details = "Herhangi bir sarf malzemesi kullanmayın";
    public final String cant_use_unconsumable = "Sarf malzemeleri kullanılamaz";
    public final String not_carry_details = "Herhangi bir ekipman taşımayın";
    public final String quit_online_battle = "Çevrimiçi Savaştan Çık";
    public final String quit_online_battle_description = "Bu savaşı kaybedeceksin, emin misin?";
    public final String sender_remove_invite = "Gönderen daveti kaldır";
    public final String cant_connect_game_server = "Oyun sunucusuna bağlanılamıyor";
    public final String attemp_to_reconnect = "Yeniden bağlanmayı deneyin, lütfen bekleyin";
    public final String cant_reconnect = "Yeniden bağlanamıyor, vazgeç";
    public final String not_generate_details = "Herhangi bir birim oluşturma";
    public final String only_normal_attack_details = "Kahraman sadece ilk beceriyi kullanır (normal saldırı)";
    public final String just_win_details = "Sadece bu savaşı kazan";
    public final String lose_details = "Bu savaşı kaybet";
    public final String added_to_favorite = "Favori listesine eklendi";
    public final String already_in_favorite = "Zaten favori listesinde";
    public final String empty_favorite_list_tap_start_to_add = "Boş liste. Buraya eklemek için bir kombinasyonun yıldız düğmesini seç";
    /**
     * The message embeds a support address inline. The same address also appears in
     * iap_verity_failed_help_description, so the two must be edited together.
     */
    public final String banned_description = "Engellendiniz, lütfen destek için support@acmegames.example adresinden bizimle iletişime geçin.";
    public final String same_user_in_server_description = "Sunucuda zaten aynı kullanıcı kimliğine sahip, lütfen daha sonra tekrar deneyin";
    public final String please_wait_while = "Lütfen biraz bekleyin ...";
    public final String require_internet_to_fight_boss = "Boss'la savaşmak için İnternet bağlantısı gerektir";
    public final String cancel_auto_fight = "Otomatik Savaşı İptal Et";
    public final String cancel_auto_fight_description = "Savaşın ortasında iptal etmek, savaşı kaybetmenize neden olur. Emin misin?";
    public final String win_battle_gold_received_colon = "Savaş altınını kazan:";
    public final String complete_all_mission_to_auto_fight = "Otomatik savaşı etkinleştirmek için bu seviyedeki tüm görevleri tamamlamanız gerekir.";
    public final String invalid_level_to_get_suggest = "Öneri almak için geçersiz seviye, lütfen daha sonra tekrar deneyin";
    public final String enter_gift_code = "Hediye kodunu buraya girin...";
    public final String gift_code_claimed = "Hediye kodu başarıyla alındı";
    public final String gift_code_not_exist = "Hediye kodu mevcut değil";
    public final String gift_code_used = "Hediye kodu zaten kullanılmış";
    public final String error_while_process_gift_code_response = "Hediye kodu yanıtı işlenirken hata oluştu";
    public final String require_internet_to_claim_gift_code = "Hediye kodu talep etmek için internet bağlantısı gerektir";
    public final String fail_to_show_tapjoy_offer_wall = "Tapjoy teklif duvarı gösterilemedi, lütfen İnternet bağlantınızı kontrol edin";
    public final String video_not_ready = "Video şu anda hazır değil, lütfen daha sonra tekrar deneyin";
    public final String speed_up_upgrade_conquer = "Fetihi geliştir";
    public final String speed_up_upgrade_conquer_description = "Fetihi bir sonraki seviyeye yükseltmek ister misiniz?";
    public final String conquer_at_max_level = "Fetih maksimum seviyede";
    public final String complete_conquer_quest_now = "Görevi şimdi tamamla";
    public final String complete_conquer_quest_now_description = "Emin misin?";
    public final String unlock_new_slot = "Yeni yuvanın kilidini aç";
    public final String unlock_new_slot_description = "Yeni yuvanın kilidini açmak istiyor musunuz?";
    public final String cant_ready_right_now = "Şu anda hazır değil, lütfen tekrar deneyin";
    public final String confirm_betting = "Bahsi Onayla";
    public final String confirm_betting_description = "Bu savaş için gerçekten mücevher harcamak istiyor musun?";
    public final String extracting_data = "Veriler ayıklanıyor, lütfen bekleyin...";
    public final String update_data_error = "Veri hatasını güncelle";
    public final String update_data_error_description = "Oyun verileri güncellenirken bir hata oluştu, oyun şimdi kapanacak, lütfen daha sonra tekrar açmayı deneyin";
    public final String invalid_new_data_continue_with_old = "Geçersiz yeni güncelleme verileri, eski verilerle devam edin...";
    public final String force_load_description = "Profil verileriniz doğru olacak şekilde güncellendi";
    public final String here_come_a_challenge = "İşte bir meydan okuma";
    public final String have_invited_for_battle = "seni bir savaşa davet etti. Kabul ediyor musun?";
    public final String no_news_to_show = "Gösterilecek bir haber yok";
    public final String failed_to_load_news = "Haber resmi yüklenemedi";
    public final String logout_facebook_description = "Bu oyuna bağlı facebook'tan çıkmak istiyor musunuz?";
    public final String logout_facebook = "Facebook'tan çıkış yap";
    public final String update_application_description = "Bu oyun uygulamasının yeni sürümü var, lütfen güncelleme yapın";
    public final String should_update_application_to_update_data = "Güncelleme verilerini almak için oyun uygulamanızı güncellemelisiniz";
    public final String require_internet_to_charge_card = "Mobil kart ile ödeme yapılamıyor, lütfen internet bağlantısını kontrol ediniz.";
    public final String share_winning = "Kazanan anınızı paylaşın";
    public final String share_winning_description = "Ödül almak için şimdi Facebook'ta paylaşın, her gün sadece 1 paylaşıma izin verilir";
    public final String error_reading_server_list = "Oyun sunucusu listesi okunurken hata oluştu, lütfen daha sonra tekrar deneyin";
    public final String require_internet_to_get_server_list = "Oyun sunucusu listesi alınamıyor, internet bağlantınızı kontrol edin ve tekrar deneyin";
    public final String invalid_client_token_please_retry = "Geçersiz istemci jetonu, yenileyin, lütfen yeniden deneyin";
    public final String need_update_application_to_join_online = "Çevrimiçi katılmak için oyunu güncellemelisiniz";
    public final String need_update_data_to_join_online = "Çevrimiçi katılmak için oyun verilerini güncellemeniz gerekiyor";
    public final String share_to_get = "Almak için paylaşın";
    public final String shop_combo_is_not_available = "Üzgünüz, şu anda kullanılabilir bir kombinasyon yok, lütfen bu sekmeyi daha sonra tekrar kontrol edin";
    public final String tap_anywhere_to_continue = "Devam etmek için dokunun...";
    public final String press_to_continue_controller = "Devam etmek için bir...";
    public final String press_to_continue_remote = "Devam etmek için seç,...";
    public final String receive_gift_from_server_space = "Sunucudan bir hediye aldınız. ";
    public final String receive_punish_from_server_space = "Sunucudan ceza aldınız. ";
    public final String ping_high_title = "Ping çok yüksek";
    public final String device_speed_low_title = "Cihaz yeterince hızlı değil";
    public final String tap_to_switch_long_press_to_details = "Değiştirmek için seçin, ayrıntıları görüntülemek için uzun basın";
    public final String tap_to_switch_long_press_to_details_controller = "Geçiş yapmak için A'ya basın, ayrıntıları görüntülemek için Y'ye basın";
    public final String tap_to_switch_long_press_to_details_remote = "Geçiş yapmak için seçin, ayrıntıları görüntülemek için 8";
    public final String require_internet_to_craft = "Üretmek için internet bağlantısı gerektir";
    public final String crafting_is_on_please_wait = "Üretim devam ediyor, daha fazlasını yapmak için lütfen bitene kadar bekleyin";
    public final String can_not_craft_unsellable = "Satılamaz ekipman üretemez";
    public final String cancel_crafting = "Üretimi iptal et";
    public final String cancel_crafting_details = "Bu üretimi iptal edin ve ekipmanları geri alın. Emin misiniz?";
    public final String add_valuable_or_more_equipments_to_craft = "En az 1 mücevher elde etmek için değerli veya daha fazla ekipman ekleyin";
    public final String gems_crafted_ready_to_get = "Mücevherleriniz almaya hazır";
    public final String require_internet_to_play_level = "Bu seviyeyi oynamak için internet bağlantısı gerektir";
    public final String can_not_play_today = "Bugün oynanamaz";
    public final String can_not_add_to_craft = "Üretmek için daha fazla ekipman eklenemez";
    public final String at_boss_place = "Boss yerinde";
    public final String can_not_connect_to_server = "Sunucuya bağlanılamıyor";
    public final String kill_server_boss_and_get_reward = "Ödül almak için boss'u öldür";
    public final String before_it_gone_in_space = "Kaçış ";
    public final String top_damage_dealer = "En Çok Hasar Veren";
    public final String boss_is_gone_and_still_alive = "Boss savaşlarının süresi doldu!";
    public final String boss_is_dead_claim_reward = "Boss öldü, ödülünüzü hemen alın";
    public final String next_boss_come_later = "Sıradaki boss geliyor";
    public final String can_not_fight_right_now = "Üzgünüm şu anda savaşılamaz";
    public final String not_have_reward_to_claim = "Üzgünüz, talep etmek için ödülünüz yok";
    public final String not_have_server_boss = "Üzgünüz, şu anda sunucu boss'u yok, lütfen daha sonra tekrar kontrol edin";
    public final String unknown_erro_get_server_boss = "Sunucu boss'u alınırken bilinmeyen hata, lütfen tekrar deneyin";
    public final String banned_can_not_fight_server_boss = "Yasaklandın sunucu boss'u ile savaşamazsın";
    public final String banned_can_not_claim_reward = "Yasaklandınız, ödül talep edemezsiniz";
    public final String can_not_sent_damage_server_boss = "Üzgünüz, sunucu boss'una verdiğiniz hasarı şimdi sunucuya gönderemezsiniz. Daha sonra gönderilecek";
    public final String your_last_hit_reward = "Son vuruş ödülünüz";
    public final String campaign_map_changer_title = "Sefer Haritasını Seçin";
    public final String server_boss_info_1 = "Hasar puanı kazanmak için o boss ile savaşın, en yüksek hasar veren aşağıdaki ödülü alacak:";
    public final String server_boss_info_2 = "Son vuruş için bonus ödülü:";
    public final String server_boss_info_3 = "Boss, tüm oyuncuların savaşması için burada kalacak ve son tarihten sonra hala hayattaysa, gidecek ve kimse ödül almayacak.";
    /**
     * The two-day period is written into the sentence and is not taken from any value.
     */
    public final String server_boss_info_4 = "Ödülünüzü, kaybolmadan önce mümkün olan en kısa sürede talep edin! Boss öldükten 2 gün sonra ödül iptal edilecek.";
    public final String can_not_claim_reward = "Ödül talep edilemiyor, lütfen daha sonra tekrar deneyin";
    public final String boss_is_dead = "Boss öldü";
    public final String match_making_random_invite_title = "Maç Davetiyesi";
    public final String match_making_random_invite_description = "Bir maç sizi bekliyor. Savaşmak ister misin?";
    public final String not_have_slot_for_support_skill = "Destek becerisi için uygun yuva yok";
    public final String not_have_slot_for_unit = "Birim için uygun yuva yok";
    public final String daily_rewards_help_title = "Günlük Ödül Bilgileri";
    public final String daily_rewards_help_description = "Daha büyük ödül almak için her gün oyuna girin. Ödüller her ay sıfırlanır.";
    public final String daily_reward_received_message = "Bu ödülü aldınız";
    public final String luckily_received = "Neyse ki, aldın";
    public final String image_saved_to_device_gallery = "Resim, cihazınızın galerisine kaydedildi";
    public final String congratulation_server_boss_reward_rank_is_space = "Tebrikler! Sunucu boss'unu öldürmeye yardım ederek bir ödül kazandınız. Size hasar verenin rütbesi ";
    public final String log_in_to_join_islands = "Adalara katılmak için kaydolun veya giriş yapın";
    public final String can_not_read_island_state = "Ada durumu sunucudan okunamıyor, lütfen daha sonra tekrar deneyin";
    public final String error_read_island_state_code_colon_space = "Ada durumu okunurken hata oluştu, hata kodu: ";
    public final String invalid_state_to_start_farm = "Devriyeyi başlatmak için geçersiz durum, lütfen tekrar deneyin";
    public final String can_not_search_players_to_rob = "Şu anda meydan okumak için oyuncular aranamıyor, lütfen daha sonra tekrar deneyin";
    public final String you_have_no_more_time_to_rob = "Meydan okumak için daha fazla zamanın yok. Daha fazlasına sahip olmak için devriyeye tekrar başlayın";
    public final String can_not_find_any_player_to_rob = "Üzgünüz, sizin için uygun bir oyuncu bulamıyoruz. Lütfen daha sonra tekrar deneyiniz";
    public final String return_search_fee = "Arama ücreti size iade edildi";
    public final String can_not_rob_player = "Bu oyuncuya şu anda meydan okunamıyor, lütfen daha sonra tekrar deneyin";
    public final String robbed_description = "Neyse ki sahipsin";
    public final String rob_defeat_description = "Maalesef mağlup oldunuz. hiçbir şey alınamaz";
    public final String searched_but_not_rob_then_quit_warning = "Aradınız ama hiçbir oyuncuya meydan okumadınız. Çıkmak istediğine emin misiniz?";
    public final String can_not_get_island_history = "Ada geçmişi şu anda alınamıyor, lütfen daha sonra tekrar deneyin";
    public final String done_farm_notification_message = "Adada devriye gezdi, şimdi ödülünüzü alın!";
    public final String not_enough_heroes = "Yeterli sayıda mevcut kahraman yok";
    public final String must_have_more_than_1_hero_to_pick = "Birini seçebilmek için 2 veya daha fazla kahramanın olması gerekir";
    public final String purchased_restored_title = "Satın alınan öğeleri geri yükle";
    /**
     * Holds a single space rather than an empty string.
     */
    public final String purchased_restored_description = " ";
    public final String iap_verity_failed_help_title = "Doğrulama başarısız";
    public final String iap_verity_failed_help_description = "Üzgünüz, ödemenizi doğrulayamıyoruz. Öğelerinizi almak için lütfen birkaç saat bekleyin ve oyunu tekrar açın. Daha fazla destek için lütfen support@acmegames.example adresinden bizimle iletişime geçin.";
    public final String you_have_claimed_giftcode_contains = "Bir hediye kodunun içeriğini talep ettiniz";
    public final String no_application_can_handle_news_link = "Hiçbir uygulama haber bağlantısını açamaz";
    public final String tickets_crafted_ready_to_get = "Dişleriniz almaya hazır";
    public final String productivity_description = "Daha fazla altın ve mücevher ver";
    public final String invisibility_description = "Hırsızlardan saklanmaya çalış";
    public final String game_services_login_fail = "Oyun hizmetlerine giriş başarısız oldu";
    public final String betting_gems_cooldown_title = "Bekleme süresi ihtimali";
    public final String submit_global_daily_quest = "Günlük Görev Gönder";
    public final String need_update_game_application_to_continue = "Devam etmek için oyun uygulamasını güncellemeniz gerekiyor";
    public final String need_update_game_data_to_continue = "Devam etmek için oyun verilerini güncellemeniz gerekiyor";
    public final String no_join_no_reward = "Katılım yok ödül yok";
    public final String rank_too_low_no_reward = "Sıralama çok düşük, ödül yok";
    public final String you_have_claimed_this_reward = "Bu ödülü talep ettiniz";
    public final String congratulation_you_have_received = "Tebrikler! Aldınız";
    public final String you_are_banned_can_not_submit = "Yasaklandınız, gönderemezsiniz";
    /**
     * The value ends with "Lütfen bekleyin " so a waiting time can follow on the same line.
     * to_receive_reward_and_join_next_quest and to_join_next_quest start with \n, so text placed
     * after that time begins a new line.
     */
    public final String submitted_latest_quest_please_wait_space = "En son görevi tamamladınız.\nLütfen bekleyin ";
    public final String to_receive_reward_and_join_next_quest = "\nsonraki göreve katılmak için.";
    public final String latest_quest_is_over_please_wait = "Son görev bitti.\nLütfen bekleyin ";
    public final String to_join_next_quest = "\nsonraki göreve katılmak için.";
    public final String quit_ad_battle = "Çık";
    public final String quit_ad_battle_description = "Bu savaştan çıkıp rakibinize yenilmeyi onaylıyor musunuz?";
    public final String gacha_fail_title = "Üzgünüm";
    public final String gacha_fail_description = "Şimdilik herhangi bir öğe alınamıyor.";
    public final String gacha_fail_return_fee_description = "Şimdilik herhangi bir öğe alınamıyor. Ücretinizi iade edin.";
    public final String check_gacha_opens_in_gacha_title = "Çağrı Açılıyor";
    public final String check_gacha_opens_in_gacha_description = "Lütfen çağrınızın Çağrı Tapınağında açıldığını kontrol edin";
    public final String today_once_reward_colon = "Bugün bir kerelik ödül:";
    public final String does_not_have_internet_connection = "İnternet bağlantısı yok";
    public final String campaign_attack_shop_title = "Kirala";
    public final String campaign_attack_shop_description = "Bu zorluğu biraz daha kolaylaştırmak için ekipman kiralayın";
    public final String profile_recovery_title = "Profil kurtarma";
    public final String profile_recovery_description = "Ne yazık ki, cihazınızdaki profil kaydınız kayboldu. Kurtarmak için lütfen tekrar giriş yapın.";
    public final String ad_point_bar_title = "Kale";
    public final String ad_point_bar_description = "Kale, Hakimiyetten ödüllendirilir";
    public final String weekly_dungeon_require_internet_title = "İnternet gerekli";
    public final String weekly_dungeon_require_internet_description = "Bu zindanı açmak için internet bağlantısı gereklidir";
    public final String ping_failed_title = "Bağlantı koptu";
    public final String ping_failed_description = "Bu hesaba başka bir cihaz bağlanıyor!";
    public final String newer_profile_reload_to_menu_title = "Tekrar yükle";
    public final String newer_profile_reload_to_menu_description = "Bağlantı sorunu, oyun şimdi verilerinizi sunucuyla senkronize etmek için yeniden yüklenecek!";
    public final String gift_code_for_paid_user_title = "Kısıtlı";
    public final String gift_code_for_paid_user_description = "Üzgünüz, bu hediye kodu yalnızca en az bir uygulama içi ürün satın alan kullanıcılar içindir";
    public final String require_internet_on_startup_title = "Oyun sunucusuna bağlanılamıyor";
    public final String require_internet_on_startup_description = "Oyun sunucusuna bağlanılamıyor, lütfen internet bağlantınızı kontrol edin";
    public final String rank_colon_space = "Rütbe: ";
    public final String ad_hire = "Kirala";
    public final String ad_hire_description = "Rakip kuleyi kolayca yok etmek için ekipman kiralayın";
    public final String can_not_climb_rank = "Rütbe yükselemiyor";
    public final String error_processing_server = "Sunucuyla işlenirken hata oluştu. ";
    public final String ranking_sorry = "Üzgünüz, ama görünüşe göre siz saldırırken rakibinizin rütbesi düşüyor. ";
    public final String your_rank_remain = "Sıralamanız aynı kalır. 1 saldırı şansını ve sizin için harcanan dişleri geri veriyoruz";
    public final String ad_choose_opponent = "Choose your opponent";
    public final String ad_choose_opponent_description = "Yerlerini almak ve daha fazla kale kazanmak için rakipleri bozguna uğratın";
    public final String rank_income = "Sıra geliri:";
    public final String current_rooks = "Şuanki:";
    public final String max_claim_rooks = "Maks:";
    public final String boost = "Destek";
    public final String rooks_exchange = "Kale Takası";
    public final String rooks_exchange_description = "Evlerinizden kaleleri toplayın ve burada iyi eşyalarla değiştirin";
    public final String rewards_info = "Ödül Bilgileri";
    public final String unknow_error_processing_ad_battle_result = "Sunucudan savaş sonucu işlenirken bilinmeyen hata";
    public final String new_rank_colon_space = "Yeni Rütbe: ";
    public final String ad_region_closed_press_ok_to_get_hero_out = "Bu bölge kapalı. Ama kahramanın hala içeride, onu çıkarmak için Tamama bas.";
    public final String ad_can_not_find_opponent = "Üzgünüz, sizin için rakip bulamıyoruz.\nLütfen daha sonra tekrar deneyin";
    public final String ad_out_of_attack_chances_get_more = "Bugün için saldırı şansı yok! \n1 tane daha almak ister misin?";
    public final String ad_out_of_attack_chances = "Bugün için saldırı şansı yok!";
    public final String boost_duration_colon_space = "Destek süresi: ";
    public final String boost_duration_none = "Destek süresi: yok";
    public final String region_attack_reward = "Bölge Saldırı Ödülleri";
    public final String region_attack_reward_description = "Herhangi bir saldırıyı kazanmak size ödül verecek:";
    public final String region_attack_reward_description2 = "Yeni en yüksek rütbeye ulaşmak, önceki en yüksek rütbenizden o yeni rütbeye kadar olan tüm ödülleri size verecektir. Ödüller:";
    public final String good_luck = "İyi Şanslar!";
    public final String full_slots = "Yuvalar Full";
    public final String new_profile_in_old_version_title = "Güncelleme gerekiyor";
    public final String new_profile_in_old_version_description = "Oyun sürümünüz mevcut oyun verilerinizden daha eski. Devam etmek için lütfen oyununuzu güncelleyin";
    public final String free_gacha_open_available = "Ücretsiz Çağrı mevcut";
    public final String server_boss_today_title = "Sunucu Boss'u Bugün";
    public final String server_boss_today_description = "Sunucu Boss'u bugün yaşıyor, biri onu öldürsün";
    public final String conquer_refresh_title = "Fetih Yenilendi";
    public final String conquer_refresh_description = "Fetih görevleri şimdi yenilenebilir";
    public final String campaign_boss_open = "Sefer Boss'u mevcut";
    public final String global_daily_quest_open_title = "Günlük Görev şimdi mevcut";
    public final String global_daily_quest_open_description = "Avla ve ödül için gönder";
    public final String super_boss_title = "Süper Boss mevcut";
    public final String navigate_guide_move_in_controller = "Hareket etmek için A";
    public final String navigate_guide_move_in_remote = "Hareket etmek için seç";
    public final String navigate_guide_move_out_controller = "Dışarı çıkmak için B";
    public final String navigate_guide_move_out_remote = "Dışarı çıkmak için 0";
    public final String password_is_not_safe = "Şifre güvenli değil, lütfen daha iyi bir şifre seçin";
    public final String party = "Grup";
    public final String season_ends_in_colon = "Sezon bitiyor,";
    public final String heroes_already_selected = "Kahraman zaten seçildi";
    public final String not_enough_key = "Yeterli anahtar yok";
    public final String not_enough_key_desc = "Savaşmak için yeterli anahtar yok, lütfen daha fazla satın alın veya yeniden doldurmayı bekleyin";
    public final String boss_party_reward_point_reached = "Grup puanınızı artırarak bir ödüle ulaştınız. Devam et!";
    public final String boss_party_failed_to_get_rank = "Rütbeniz alınamadı";
    public final String boss_party_reward_points_desc = "Her sezon daha fazla puan almak ve bu ödülleri almak için daha fazla kazanın. Puanların yeni sezonda sıfırlandığını unutmayın.";
    public final String points = "Puanlar";
    public final String suggest_party_to_win = "Kazanmak için önerilen grup";
    public final String boss_party_refund_title = "Geri ödeme";
    public final String boss_party_refund_description = "Sunucuya bağlanırken hata oluştu, 1 anahtar ve ödülünüz size geri gönderildi";
    public final String featured = "Öne çıkan";
    public final String featured_reward = "Öne Çıkan Ödül";
    public final String featured_reward_desc = "Bu parçaları birden fazla mevsimde toplayın. Ve çok büyük bir ödül için burada birleştirin";
    public final String your_reward = "Ödülünüz";
    public final String space_boss_party_keys = " Boss Grubu Anahtarları";
    public final String purchase_boss_party_keys_success_description = "Lütfen boss grubu özelliğinde anahtarlarınızı kontrol edin";
    public final String force_logout_title = "Oturumu kapatmaya zorla";
    public final String force_logout_description = "Oturumu kapatmak zorunda kaldınız. Lütfen tekrar giriş yapın";
    public final String heroes_packages = "Kahramanlar Paketi";
    public final String purchased_heroes_restored_description = "Satın aldığınız kahramanlar geri yüklendi.";
    public final String heroes_packages_already_bought = "Paketi zaten satın aldınız.";
    public final String convert_to_keys = "Anahtarlara dönüştür";
    public final String boss_party_keys = "Boss Grubu Anahtarları";
    public final String install = "Düzenlemek";
    public final String cosmetic_shop = "Gizli";
    /**
     * These field names resemble statsNameMap keys such as hero_armor but hold different text, for
     * example "Kahraman zırhı" against the map's "Zırh". stats_name reads only the map, never
     * these fields.
     */
    public final String hero_damage = "Kahraman hasarı";
    public final String hero_armor = "Kahraman zırhı";
    public final String hero_speed = "Kahraman saldırı hızı";
    public final String hero_health = "Kahraman canı";
    public final String hero_crit = "Kahramanın kritik oranı";
    public final String get_more = "Daha fazlasını al...";
    public final String logout_game_services_title = "Oyun hizmetlerinden çık";
    public final String logout_game_services_description = "Oyun hizmetlerinden gerçekten çıkış yapmak istiyor musunuz?";
    /**
     * The five-day requirement is fixed in the sentence and is not filled in from a value.
     */
    public final String ramadan_checkin_get_free_hero = "5 gün giriş yapın ve özel kahraman kazanın";
    public final String ramadan_checked_in_today = "Bugün giriş yaptınız, lütfen yarın giriş yapmak için tekrar gelin";
    public final String ramadan_or_buy_special_get_free_hero = "Veya şimdi kahraman almak için özel paket satın alın";
    public final String apply = "Başvur";
    public final String guild_list = "Lonca listesi";
    public final String create_guild = "Lonca oluştur";
    public final String type_guild_name = "Lonca ismini yaz";
    public final String requests = "İstekler";
    public final String guild_name = "Lonca:";
    public final String guild_icon = "Lonca avatarı:";
    public final String guild_info = "Lonca bilgisi:";
    public final String guild_about = "Hakkında";
    public final String guild_notice = "Bildirim";
    public final String members_colon = "Üyeler: ";
    public final String donate_hero = "Kahraman bağışlayın";
    public final String guild_boss = "Lonca Boss'u";
    public final String promote = "Terfi et";
    public final String kick = "At";
    public final String edit = "Düzenle";
    public final String leave_guild = "Ayrıl";
    public final String edit_guild_about = "Lonca Açıklamasını Düzenle";
    public final String edit_guild_notice = "Lonca Bildirimini Düzenle";
    public final String requests_list_colon = "İstek listesi: ";
    public final String guild_request = "Lonca istekleri";
    public final String approve = "Onaylam";
    public final String guild_members = "Üyeler";
    public final String change_guild_hero = "Kahramanı değiştir";
    public final String apply_guild_description = "Başvurmak için lonca için bir kahraman seçmelisiniz.";
    public final String cancel_request_confirm = "Bu isteği iptal etmek istiyor musunuz?";
    public final String promote_before_leaving = "Ayrılmadan önce bir üyeyi liderliğe terfi ettirmelisiniz.";
    public final String leave_guild_confirmation = "Bu loncadan ayrılmak istiyor musun?";
    public final String hero_to_donate = "Bağışlamak için bir kahraman:";
    public final String change_guild_icon = "Lonca simgesini değiştir";
    public final String you_are_not_in_guild = "Şu anda bir loncada değilsin";
    public final String not_enough_guild_point = "Yeterli lonca puanı yok";
    public final String guild_shop = "Lonca Dükkanı";
    public final String guild_shop_description = "Eşya satın almak için lonca puanı kullanın";
    public final String guild_boss_escape_time_colon = "İçinde Kaçış: ";
    public final String your_heroes = "Kahramanların";
    public final String guild_heroes = "Lonca Kahramanları";
    public final String leave_guild_success = "Loncadan ayrıldın";
    public final String must_promote_before_leave_guild = "Ayrılmadan önce bir üyeyi lonca lideri olarak terfi ettirmelisiniz";
    public final String player_is_accepted_to_join_guild = "Oyuncunun başvurusu onaylandı";
    public final String player_is_in_another_guild = "Oyuncu zaten başka bir loncada";
    public final String player_is_promoted_to_leader = "Oyuncu liderliğe terfi etti";
    public final String player_has_been_kicked = "Oyuncu atıldı";
    public final String player_is_not_accepted_to_join_guild = "Oyuncunun başvurusu reddedildi";
    public final String guild_score = "Skor";
    public final String no_request = "İstek yok";
    public final String guild_not_found = "Lonca bulunamadı";
    public final String ignore_invite = "Daveti yoksay";
    public final String guild_ranking = "Sıralama";
    public final String new_season_has_started = "Yeni Sezon başladı";
    public final String player_request_not_found = "Oyuncunun isteği iptal edildi veya oyuncu zaten başka bir loncada";
    public final String guild_apply_success = "Loncaya başarılı bir şekilde başvuruldu";
    public final String guild_apply_failed = "Başvuru başarısız veya bu loncaya zaten başvurulmuş.";
    public final String already_in_guild = "Zaten bir loncadasın";
    public final String max_guild_request_reached = "Maks. isteklere ulaşıldı";
    public final String guild_cant_accept_anymore_member = "Lonca artık isteği kabul edemez";
    public final String searching_dot = "Aranıyor...";
    public final String update_guild_info_successfully = "Lonca bilgilerini başarıyla güncellendi";
    public final String update_guild_info_failed = "Lonca bilgisi güncellenemedi";
    public final String you_were_kicked_from_the_guild = "Loncadan atıldın";
    public final String guild_has_no_member = "Loncanızın üyesi yok. Başkalarını loncanıza katılmaya davet edin.";
    public final String space_guild_boss_keys = " Lonca Boss anahtarları";
    public final String acution_bid_failed = "Şu anda teklif veremezsiniz";
    /**
     * The value ends with "x", so a multiplier appended directly reads as, for example, "Artırmak
     * x2". rnd_ads_boost_paid ends the same way.
     */
    public final String rnd_ads_boost = "Artırmak x";
    public final String rnd_ads_boost_paid = "Tüm ücretli kullanıcılar destek alacak x";
    public final String arena2024_alert_title = "Arena 2024";
    public final String arena2024_alert_description = "Bu yeni özellik yalnızca 2023'ten itibaren yeni hesaplar içindir";
    public final String giftcode_alert_title = "Gift code";
    public final String giftcode_alert_description = "Lütfen önce bir oyun hesabı oluşturun.";
    public final String now = "Şimdi";
    public final String day = "Gün";
    public final String forgotpass = "Parolanızı mı unuttunuz";
    public final String forgotpass_des = "Şifrenizi sıfırlamak için lütfen oyundaki kullanıcı adınızı, cihaz adınızı, hesabınızın oluşturulma tarihini, son çevrimiçi zamanınızı, ülkenizi ve bazı satın alma makbuzlarınızı bize gönderin. Şifrenizi kimseye vermeyin, asla şifrenizi istemeyiz.";
    public final String buyout = "Satın Alma";
    public final String scamwaring_title = "ACCOUNT SCAM WARNING";
    public final String scamwaring_content_line1 = "Do not share your account with anyone, including people claiming to be YouTubers or asking to trade accounts.";
    public final String scamwaring_content_line2 = "Admins/GM will NEVER ask for your password.";
    public final String scamwaring_content_line3 = "Accounts lost due to sharing information may be difficult to recover.";

    /**
     * Maps each of the three handled RaceType constants to its label with a switch. Any other
     * constant matches no case and falls through to "Bilinmeyen". A null argument throws
     * NullPointerException, as switching on a null enum does in Java.
     */
    public String race_type(RaceType race_type) {
        switch (race_type) {
            case Daily:
                return "Günlük";
            case Weekly:
                return "Haftalık";
            case Monthly:
                return "Aylık";
        }
        return "Bilinmeyen";
    }

    /**
     * Builds the reminder with builderTmp and converts it with toString, so the caller receives a
     * String. Both values are inserted as given between the parentheses: "u1" and "p1" give
     * "...unutmayın (u1) ve şifre (p1) daha sonra...".
     */
    public String remember_username_and_password_btmp(String username, String password) {
        return TextFormat.builderTmp("Lütfen kullanıcı adınızı unutmayın (", username, ") ve şifre (", password, ") daha sonra başka bir cihaza giriş yapmak için").toString();
    }

    /**
     * Uses the same wording as remember_username_and_password_btmp but fills only the user-name
     * slot. For example, "u1" gives "...unutmayın (u1) ve şifre (daha sonra...".
     */
    public String remember_username_btmp(String username) {
        return TextFormat.builderTmp("Lütfen kullanıcı adınızı unutmayın (", username, ") ve şifre (daha sonra başka bir cihaza giriş yapmak için").toString();
    }

    /**
     * num_gems sits between fixed text, so 50 gives "...paylaşın 50 mücevher".
     * like_us_to_receive_tmp and vote_us_to_receive_tmp follow the same pattern with different
     * verbs.
     */
    public String share_us_to_receive_tmp(int num_gems) {
        return TextFormat.appendTmp("Almak için bizi Facebook'ta paylaşın ", num_gems, " mücevher");
    }

    public String like_us_to_receive_tmp(int num_gems) {
        return TextFormat.appendTmp("Almak için bizi Facebook'ta beğenin ", num_gems, " mücevher");
    }

    public String vote_us_to_receive_tmp(int num_gems) {
        return TextFormat.appendTmp("Almak için bize oy verin ", num_gems, " mücevher");
    }

    /**
     * level arrives as a String and is printed as given, so "3" gives "Seviye 3". level_btmp below
     * takes an int and returns the builder instead.
     */
    public String level_tmp(String level) {
        return TextFormat.appendTmp("Seviye ", level);
    }

    /**
     * Returns the builder from builderTmp rather than a String. For example, ("2", "X") gives
     * "Seviye 2: X".
     */
    public CharSequence level_name_title(String level, String name) {
        return TextFormat.builderTmp("Seviye ", level, ": ", name);
    }

    /**
     * The three values are placed in parameter order: ("1", "5", "2") gives "Haritada 1 seviye 5,
     * görev 2".
     */
    public String at_campaign_level_mission_tmp(String campaign, String level, String mission) {
        return TextFormat.appendTmp("Haritada ", campaign, " seviye ", level, ", görev ", mission);
    }

    public String drop_at_campaign_level_tmp(String campaign, String level) {
        return TextFormat.appendTmp("Haritaya bırak ", campaign, " seviye ", level);
    }

    /**
     * Appends the name of each true day followed by ", ", using a fresh java.lang.StringBuilder,
     * then deletes the last two characters to drop the final separator. For example, {false, true,
     * false, true, false, false, false} gives "... açılır Pazartesi, Çarşamba". If no entry is
     * true, the deletion is skipped and the prefix is returned with its trailing space. A true
     * entry at index 7 or beyond throws ArrayIndexOutOfBoundsException, while false entries past
     * index 6 are never looked up.
     */
    public String level_only_open_at_days_of_week(boolean[] daysOfWeek) {
        StringBuilder builder = new StringBuilder();
        builder.append("Bu seviye sadece savaşmak için açılır ");
        // Records whether any day was written, so the two-character trim only runs when a ", "
        // actually sits at the end.
        boolean hasAdded = false;
        for (int i = 0; i < daysOfWeek.length; i++) {
            if (daysOfWeek[i]) {
                // this.daysOfWeek names the field holding day names, because the boolean parameter
                // of the same name hides it inside this method.
                builder.append(this.daysOfWeek[i]);
                builder.append(", ");
                hasAdded = true;
            }
        }
        if (hasAdded) {
            // Removes exactly the two characters of the ", " separator appended after the last
            // day.
            builder.delete(builder.length() - 2, builder.length());
        }
        return builder.toString();
    }

    public CharSequence open_at_days_time_ranges_btmp(boolean[] openDays, DynamicIndex.TimeRange[] timeRanges) {
        // no day list means open every day
        boolean openEveryDay = true;
        // A null array, or an empty one whose loop finds no false entry, leaves openEveryDay true.
        // Only a false entry switches the output to an explicit day list.
        if (openDays != null) {
            for (boolean open : openDays) {
                if (!open) {
                    openEveryDay = false;
                    break;
                }
            }
        }
        // builderTmp returns a libGDX StringBuilder, whose length is a public field rather than a
        // method, hence builder.length in the trim below. Example: openDays with only index 0 true
        // and the ranges 9-12 and 18-20 give "Açık da/de Pazar. da/de 9-12, 18-20", while null or
        // all-true days give "Açık da/de 9-12, 18-20".
        com.badlogic.gdx.utils.StringBuilder builder = TextFormat.builderTmp("Açık ");
        if (!openEveryDay) {
            builder.append("da/de ");
            boolean hasAdded = false;
            // openDays is non-null here, because a null array always leaves openEveryDay true and
            // takes the other branch.
            for (int i = 0; i < openDays.length; i++) {
                if (openDays[i]) {
                    // Uses the same Sunday-first indexing as daysOfWeek; a true entry past index 6
                    // throws ArrayIndexOutOfBoundsException.
                    builder.append(daysOfWeek[i]).append(", ");
                    hasAdded = true;
                }
            }
            if (hasAdded) {
                // This cuts the trailing ", " left by the last day name. It is guarded by hasAdded
                // so that an array with no true entry does not lose two characters of the "da/de "
                // prefix.
                builder.setLength(builder.length - 2);
            }
            // Ends the day list with a period and starts the time part. The every-day branch skips
            // the day list and writes the connective once.
            builder.append(". da/de ");
        } else {
            builder.append("da/de ");
        }
        // timeRanges must be non-null, since its length is read. An empty array adds nothing after
        // the prefix. The i < length - 1 check writes the separator only between ranges, so no
        // trailing trim is needed here.
        for (int i = 0; i < timeRanges.length; i++) {
            DynamicIndex.TimeRange timeRange = timeRanges[i];
            builder.append(timeRange.start).append("-").append(timeRange.end);
            if (i < timeRanges.length - 1) {
                builder.append(", ");
            }
        }
        // Returns the builder itself rather than a copied String.
        return builder;
    }

    /**
     * Maps a drop chance to a coarse range label, testing thresholds from highest to lowest with
     * each lower bound inclusive. Exactly 80 gives "80-100%", 79.9 gives "60-80%", and 150 gives
     * "100%". Any value above 0 but below 2 gives "0-2%". Zero, negatives and NaN fall through to
     * "Asla ^^", because every comparison with NaN is false.
     */
    public String drop_percent(float dropPercent) {
        if (dropPercent >= 100F) return "100%";
        else if (dropPercent >= 80F) return "80-100%";
        else if (dropPercent >= 60F) return "60-80%";
        else if (dropPercent >= 40F) return "40-60%";
        else if (dropPercent >= 20F) return "20-40%";
        else if (dropPercent >= 10F) return "10-20%";
        else if (dropPercent >= 5F) return "5-10%";
        else if (dropPercent >= 2F) return "2-5%";
        else if (dropPercent > 0F) return "0-2%";
        else return "Asla ^^";
    }

    /**
     * For example, "5" gives "Kilidi açmak için 5 kazanma seviyesi". win_level_to_unlock below
     * states the same requirement in other words and returns the builder instead of a String.
     */
    public String win_level_to_unlock_tmp(String level) {
        return TextFormat.appendTmp("Kilidi açmak için ", level, " kazanma seviyesi");
    }

    public CharSequence win_level_to_unlock(String level) {
        return TextFormat.builderTmp("Sefer seviyesini kazanmalısın ", level, " açmak için");
    }

    /**
     * The passed text leads the sentence with no prefix, so "X" gives "X bu haritayı açmak için".
     * do_to_unlock_tmp and do_to_upgrade_tmp use the same order.
     */
    public String do_to_open_campaign_map_tmp(String level) {
        return TextFormat.appendTmp(level, " bu haritayı açmak için");
    }

    public String do_to_unlock_tmp(String level) {
        return TextFormat.appendTmp(level, " açmak için");
    }

    /**
     * level is printed before map, the reverse of the parameter order: ("2", "7") gives "Kazanma
     * seviyesi 7 haritada 2".
     */
    public String win_campaign_level_tmp(String map, String level) {
        return TextFormat.appendTmp("Kazanma seviyesi ", level, " haritada ", map);
    }

    /**
     * level is inserted between the fixed halves: "4" gives "Sefer seviyesini kazan 4 mücevherlere
     * bahse girmek için". The join-online variant below differs only in its ending.
     */
    public String win_campaign_level_to_betting_tmp(String level) {
        return TextFormat.appendTmp("Sefer seviyesini kazan ", level, " mücevherlere bahse girmek için");
    }

    public String win_campaign_level_to_join_online_tmp(String level) {
        return TextFormat.appendTmp("Sefer seviyesini kazan ", level, " Savaş Arenasına katılmak için");
    }

    public String do_to_upgrade_tmp(String level) {
        return TextFormat.appendTmp(level, " yükseltmek için");
    }

    /**
     * Clamps border into 1..6 and then subtracts 1, so the table is read one-based and never out
     * of range. For example, 3 gives index 2 ("Mavi"), 0 or any negative gives "Beyaz", and 99
     * gives "Kırmızı". The upper clamp bound is the array length, so adding a name to
     * hereBorderLevels widens the accepted range with no change here.
     */
    public String hero_border_level(int border) {
        return hereBorderLevels[MathUtils.clamp(border, 1, hereBorderLevels.length) - 1];
    }

    /**
     * req_num_units is printed as given, so 20 gives "En az üretim 20 birimler". The _details2
     * variant adds the current count in parentheses.
     */
    public String generate_units_details_tmp(int req_num_units) {
        return TextFormat.appendTmp("En az üretim ", req_num_units, " birimler");
    }

    /**
     * The parameters list curr before req, but the text prints req first. For example, (5, 20)
     * gives "En az üretim 20 birimler (şimdi: 5 birimler)".
     */
    public String generate_units_details2_tmp(int curr_num_units, int req_num_units) {
        return TextFormat.appendTmp("En az üretim ", req_num_units , " birimler (şimdi: ", curr_num_units, " birimler)");
    }

    /**
     * The current count goes inside the parentheses, so 3 gives "Herhangi bir birim oluşturma
     * (şimdi: 3 birimler)".
     */
    public String not_generate_details_tmp(int curr_num_units) {
        return TextFormat.appendTmp("Herhangi bir birim oluşturma (şimdi: ", curr_num_units, " birimler)");
    }

    /**
     * Same layout as generate_units_details_tmp with a different verb: 10 gives "En az öldürme 10
     * birimler".
     */
    public String kill_units_details_tmp(int req_num_units) {
        return TextFormat.appendTmp("En az öldürme ", req_num_units, " birimler");
    }

    /**
     * req comes first in the text despite being the second parameter: (4, 10) gives "En az öldürme
     * 10 birimler (şimdi: 4 birimler)".
     */
    public String kill_units_details2_tmp(int curr_num_units, int req_num_units) {
        return TextFormat.appendTmp("En az öldürme ", req_num_units , " birimler (şimdi: ", curr_num_units, " birimler)");
    }

    /**
     * The number is followed by a literal %, so 50 gives "Kahraman canı kalır 50% savaş bittikten
     * sonra".
     */
    public String hero_health_remain_details_tmp(int req_hero_hp_percentage) {
        return TextFormat.appendTmp("Kahraman canı kalır ", req_hero_hp_percentage, "% savaş bittikten sonra");
    }

    /**
     * req_hero_hp_percentage is printed first and the current value goes in parentheses: (70, 50)
     * gives "...kalır 50% (şimdi: 70%) savaş...".
     */
    public String hero_health_remain_details2_tmp(int curr_hero_hp_percentage, int req_hero_hp_percentage) {
        return TextFormat.appendTmp("Kahraman canı kalır ", req_hero_hp_percentage, "% (şimdi: ", curr_hero_hp_percentage, "%) savaş bittikten sonra");
    }

    /**
     * req_time is a count of seconds printed as given: 60 gives "Önce bu savaşı bitir 60 saniye".
     */
    public String end_battle_before_details_tmp(int req_time) {
        return TextFormat.appendTmp("Önce bu savaşı bitir ", req_time, " saniye");
    }

    /**
     * req_time is printed before elapsedTime even though it is the second parameter: (42, 60)
     * gives "...bitir 60 saniye (şimdi: 42 saniye)".
     */
    public String end_battle_before_details2_tmp(int elapsedTime, int req_time) {
        return TextFormat.appendTmp("Önce bu savaşı bitir ", req_time, " saniye (şimdi: ", elapsedTime, " saniye)");
    }

    public String end_battle_after_details_tmp(int req_time) {
        return TextFormat.appendTmp("Bu savaşı sonra bitir ", req_time, " saniye");
    }

    /**
     * Same argument order as end_battle_before_details2_tmp: (42, 60) gives "Bu savaşı sonra bitir
     * 60 saniye (şimdi: 42 saniye)".
     */
    public String end_battle_after_details2_tmp(int elapsedTime, int req_time) {
        return TextFormat.appendTmp("Bu savaşı sonra bitir ", req_time, " saniye (şimdi: ", elapsedTime, " saniye)");
    }

    /**
     * The combination's display name comes from CombinationEngine.getCombinationName; this method
     * only adds the prefix.
     */
    public String result_of_combination_tmp(DynamicIndex.Combination combination) {
        return TextFormat.appendTmp("Kombinasyonun sonucu ", CombinationEngine.getCombinationName(combination));
    }

    public String use_hero_tmp(String heroName) {
        return "Kullan";
    }

    /**
     * heroName sits between "Seç" and the rest of the sentence: "X" gives "Seç X bu savaşı oynamak
     * için kahramanın olarak".
     */
    public String use_hero_details_tmp(String heroName) {
        return TextFormat.appendTmp("Seç ", heroName, " bu savaşı oynamak için kahramanın olarak");
    }

    /**
     * fullName is wrapped in single quotes inside the sentence: "X" gives "Kozmetik 'X' kullanım
     * dışı".
     */
    public String cosmetic_out_of_use(String fullName) {
        return TextFormat.appendTmp("Kozmetik '", fullName, "' kullanım dışı");
    }

    /**
     * numItems is printed between the fixed halves: 12 gives "Hızlı satış 12 öğeleri".
     */
    public String quick_sell_items_tmp(int numItems) {
        return TextFormat.appendTmp("Hızlı satış ", numItems, " öğeleri");
    }

    public String again_multiple_times(int times) {
        return TextFormat.appendTmp("Tekrar ", times, " zaman");
    }

    /**
     * Declared final, so a subclass cannot override it. It is built with TextFormat.append rather
     * than appendTmp. map comes before level: ("2", "4") gives "Seferi kazan 2 - seviye 4 açmak
     * için".
     */
    public final String win_campaign_level_to_open(String map, String level) {
        return TextFormat.append("Seferi kazan ", map, " - seviye ", level, " açmak için");
    }

    /**
     * Converts a numeric id with RaceType.getByCode and reuses the enum overload, so the three
     * labels and the "Bilinmeyen" fallback are defined in one place. If getByCode returned null
     * for some id, the switch in that overload would throw.
     */
    public String race_type(int raceId) {
        return race_type(RaceType.getByCode(raceId));
    }

    /**
     * Looks the key up in statsNameMap. A key missing from the map yields null from HashMap.get,
     * not the key itself, so an unknown stat has no fallback text. For example, "unit_range" gives
     * "Birim Menzili".
     */
    public String stats_name(String key) {
        return statsNameMap != null ? statsNameMap.get(key) : key;
    }

    /**
     * Clamps day into 0..6 so any int is accepted: -1 gives Pazar, 2 gives Salı, and 9 gives
     * Cumartesi. next_once_reward_on_day_of_week indexes the same table without this clamp.
     */
    public String level_only_open_at_day_of_week_tmp(int day) {
        return TextFormat.appendTmp(
                "Bu seviye sadece savaşmak için açılır ",
                daysOfWeek[MathUtils.clamp(day, 0, daysOfWeek.length - 1)]
        );
    }

    /**
     * info is inserted before a fixed question: "X" gives "Bu oyun hakkında yeni veriler var: X.
     * Güncellemek istiyor musunuz?".
     */
    public String new_data_description(String info) {
        return TextFormat.appendTmp("Bu oyun hakkında yeni veriler var: ", info, ". Güncellemek istiyor musunuz?");
    }

    /**
     * The error code is printed inside parentheses and the builder is returned: 7 gives "Ada
     * geçmişi alınamıyor (hata kodu: 7), ...". The three _error_code_tmp methods below use the
     * same layout but return a String.
     */
    public CharSequence can_not_get_island_history_error_code_btmp(int i) {
        return TextFormat.builderTmp("Ada geçmişi alınamıyor (hata kodu: ", i, "), lütfen daha sonra tekrar deneyiniz");
    }

    public String can_not_search_players_to_rob_error_code_tmp(int i) {
        return TextFormat.appendTmp("Meydan okumak için oyuncu arayamazsınız (hata kodu: ", i, "), lütfen daha sonra tekrar deneyiniz");
    }

    public String can_not_start_farm_error_code_tmp(int i) {
        return TextFormat.appendTmp("Sevriye başlatılamıyor (hata kodu: ", i, "), lütfen daha sonra tekrar deneyiniz");
    }

    public String can_not_rob_player_error_code_tmp(int i) {
        return TextFormat.appendTmp("Şu anda bu oyuncuya meydan okunamıyor (hata kodu: ", i, "), please try again later");
    }

    public String done_farm_island_tmp(String name) {
        return TextFormat.appendTmp("Devriye bitti ", name);
    }

    /**
     * payGems chooses the currency word: true gives "Öde mücevherler mobil kart ile" and false
     * gives "Öde altın mobil kart ile".
     */
    public CharSequence pay_with_mobile_card(boolean payGems) {
        return TextFormat.builderTmp("Öde ", payGems ? "mücevherler" : "altın", " mobil kart ile");
    }

    /**
     * Each of the four resources adds "<shortfall> <name> " only when the carried amount is below
     * the required one; otherwise it adds an empty string. The shortfall is plain int subtraction,
     * turned into text by + concatenation before being passed on. For example, require_gold 500
     * with carry_gold 200 and gems 10 of 10 gives "Eksik 300 altın ". With no shortfall at all,
     * the result is just "Eksik ".
     */
    public String missing_gold_gems_tickets_ad_point(int require_gold, int require_gems, int require_tickets,
                                                     int require_ads_point, int carry_gold, int carry_gems, int carry_tickets, int carry_ads_point) {
        return TextFormat.appendTmp("Eksik ",
                carry_gold < require_gold ? (require_gold - carry_gold) + " altın " : "",
                carry_gems < require_gems ? (require_gems - carry_gems) + " gems " : "",
                carry_tickets < require_tickets ? (require_tickets - carry_tickets) + " dişler " : "",
                carry_ads_point < require_ads_point ? (require_ads_point - carry_ads_point) + " kaleler " : ""
        );
    }

    public String device_speed_slow_please_choose_other(int deviceSpeed, int requiredSpeed) {
        return TextFormat.appendTmp("Cihazınızın hızı bu oyun sunucusunda oynamak için yeterince hızlı değil. Lütfen başka bir oyun sunucusu seçin");
    }

    /**
     * Both long values are printed as numbers: (180, 150) gives "Pingin (180) çok yüksek, ...
     * (ping gerektirir <= 150). ...".
     */
    public String ping_high_please_choose_other(long playerPing, long requiredPing) {
        return TextFormat.appendTmp("Pingin (", playerPing, ") çok yüksek, bu oyun sunucusunda oynayamaz (ping gerektirir <= ", requiredPing, "). Lütfen başka bir oyun sunucusu seçin");
    }

    /**
     * progress is a float passed straight to builderTmp, and state follows it with no separator,
     * so any spacing or unit must be inside state. How the float is printed is up to TextFormat.
     */
    public CharSequence download_progress_btmp(float progress, String state) {
        return TextFormat.builderTmp("İndirildi: ", progress, state);
    }

    public CharSequence loading_btmp(float progress) {
        return TextFormat.builderTmp("Yükleniyor ", progress);
    }

    /**
     * text leads and the ping is appended in parentheses: ("X", 35) gives "X (ping: 35)".
     */
    public String text_then_ping_tmp(String text, long ping) {
        return TextFormat.appendTmp(text, " (ping: ", ping, ")");
    }

    /**
     * Like the reminder methods, this builds with builderTmp and converts with toString, so a
     * String comes back: 5 gives "Unknow error (code: 5), ...".
     */
    public String unknown_return_code(int returnCode) {
        return TextFormat.builderTmp("Unknow error (code: ", returnCode, "), lütfen daha sonra tekrar deneyiniz").toString();
    }

    /**
     * maxClients is printed inside the closing parentheses: 200 gives "...bağlanılamıyor (200
     * kullanıcılar)".
     */
    public String server_full_cant_connect(int maxClients) {
        return TextFormat.appendTmp("Maalesef sunucu dolu olduğu için bağlanılamıyor (", maxClients, " kullanıcılar)");
    }

    public String requested_but_server_return_error_tmp(int returnCode) {
        return TextFormat.appendTmp("İstenen ancak sunucu dönüş hatası ", returnCode);
    }

    /**
     * The token is inserted as given between parentheses, and the builder is converted to a String
     * before returning.
     */
    public String invalid_token(String token) {
        return TextFormat.builderTmp("Geçersiz istemci jetonu (", token, "). Lütfen tekrar deneyin").toString();
    }

    /**
     * controllerName sits between the fixed words; controller_disconnected below uses the same
     * layout with a different ending.
     */
    public String controller_connected(String controllerName) {
        return TextFormat.appendTmp("Denetleyici ", controllerName, " bağlandı");
    }

    public String controller_disconnected(String controllerName) {
        return TextFormat.appendTmp("Denetleyici ", controllerName, " bağlantı kesildi");
    }

    /**
     * battlesCount is printed between the fixed halves: 3 gives "Tam ödül sonra 3 turlar".
     */
    public CharSequence full_reward_after_battles_btmp(int battlesCount, int requiredBattlesCount) {
        return TextFormat.builderTmp("Tam ödül sonra ", battlesCount, " turlar");
    }

    /**
     * Counts are joined with spaced slashes: (3, 10) gives "İlerleme: 3 / 10".
     */
    public CharSequence progress_btmp(int count, int maxCount) {
        return TextFormat.builderTmp("İlerleme: ", count, " / ", maxCount);
    }

    public CharSequence require_hero_level_btmp(int reqHeroLvl) {
        return TextFormat.builderTmp("Kahraman seviyesi gerektir ", reqHeroLvl);
    }

    /**
     * counts goes inside the parentheses: 2 gives "Açık (2 kaldı)".
     */
    public CharSequence open_left(int counts) {
        return TextFormat.builderTmp("Açık (", counts, " kaldı)");
    }

    public CharSequence return_gems_btmp(int returnGems) {
        return TextFormat.builderTmp("Geri dön ", returnGems, " sana mücevherler");
    }

    public CharSequence receive_gems_from_tapjoy_btmp(int numGems) {
        return TextFormat.builderTmp("Al ", numGems, " Tapjoy'dan mücevherler");
    }

    /**
     * amount passes through TextFormat.niceIntegerTmp before being appended, so its digits are
     * formatted by that helper rather than printed raw.
     */
    public String receive_ad_point(int amount) {
        return TextFormat.appendTmp("Received ", TextFormat.niceIntegerTmp(amount), " kaleler");
    }

    public CharSequence attacked_by_btmp(String attackerName) {
        return TextFormat.builderTmp("Tarafından saldırıya uğradı, ", attackerName);
    }

    /**
     * Unlike attacked_by_btmp, this prefix has no comma, and the name follows after a single
     * space.
     */
    public CharSequence attacked_by_space_x(String attackerName) {
        return TextFormat.builderTmp("Tarafından saldırıldı ", attackerName);
    }

    public CharSequence robbed_by_btmp(String attackerName) {
        return TextFormat.builderTmp("Tarafından soyuldu, ", attackerName);
    }

    /**
     * times sits between the fixed halves: 3 gives "Meydan okumak 3 için zamanın var".
     */
    public CharSequence you_have_x_times_to_rob_btmp(int times) {
        return TextFormat.builderTmp("Meydan okumak ", times, " için zamanın var");
    }

    /**
     * Built with TextFormat.append rather than appendTmp; 2 gives "Kullanabilirsin 2 zaman".
     */
    public String you_can_use_num_times_cosmetic(int limitTimes) {
        return TextFormat.append("Kullanabilirsin ", limitTimes, " zaman");
    }

    public CharSequence you_will_have_x_times_to_rob_btmp(int times) {
        return TextFormat.builderTmp("Sahip olacaksın ", times, " diğer oyunculara meydan okumak için zaman(lar)");
    }

    public CharSequence remain_reward_after_x_roberies_btmp(int times) {
        return TextFormat.builderTmp("Sonra ödül kalır ", times, " soygunlar");
    }

    /**
     * The prefix ends in two spaces, so 5 gives "Her galibiyeti  5 ödüllendir" with a double space
     * before the number.
     */
    public CharSequence reward_each_x_win(int times) {
        return TextFormat.builderTmp("Her galibiyeti  ", times, " ödüllendir");
    }

    /**
     * The sign picks the verb and Math.abs drops the minus: 250 gives "Al " followed by 250, -250
     * gives "Kaybet " followed by 250, and 0 counts as receiving. For Integer.MIN_VALUE, Math.abs
     * returns the same negative value.
     */
    public CharSequence receive_lost_amout(int amount) {
        return TextFormat.builderWithNiceIntegerTmp(amount >= 0 ? "Al " : "Kaybet ", Math.abs(amount));
    }

    public CharSequence on_time_x(String s) {
        return TextFormat.builderTmp("Üzerinde ", s);
    }

    public CharSequence suggestions_to_win_level_btmp(String level) {
        return TextFormat.builderTmp("Seviye kazanmak için öneriler ", level);
    }

    public CharSequence pause_level(String level) {
        return TextFormat.builderTmp("Durdur - Seviye ", level);
    }

    /**
     * The amount follows the colon and space: 40 gives "Son bahis: 40".
     */
    public CharSequence final_betting_btmp(int amount) {
        return TextFormat.builderTmp("Son bahis: ", amount);
    }

    /**
     * minutes is inserted mid-sentence: 15 gives "...başlamak için 15 dakika beklemeniz
     * gerekiyor".
     */
    public String betting_cooldown_description_tmp(int minutes) {
        return TextFormat.appendTmp("Üzgünüz, ancak tekrar bahis yapmaya başlamak için ", minutes,
                " dakika beklemeniz gerekiyor");
    }

    /**
     * The name is followed by a question mark: "X" gives "Atmak istiyor musun? X?".
     */
    public String guild_kick_comfirmation(String name){
        return TextFormat.append("Atmak istiyor musun? ", name, "?");
    }
    /**
     * Built with TextFormat.append; name follows the fixed question.
     */
    public String guild_promo_comfirmation(String name){
        return TextFormat.append("Liderliğe terfi etmek ister misin? ",  name, "kullanıcı adı");
    }

    public String guild_boss_level(int level){
        return TextFormat.append("Seviye: ", level);
    }

    /**
     * The count leads the sentence: 3 gives "3 kahramanlar seçildi.".
     */
    public String heroes_package_num_heroes_selected(int num){
        return TextFormat.append(num, " kahramanlar seçildi.");
    }

    /**
     * num sits in the middle: 2 gives "Grubun en az 2 savaşacak kahramanlar".
     */
    public String party_must_have_num_hero_to_fight(int num) {
        return TextFormat.append("Grubun en az ", num, " savaşacak kahramanlar");
    }

    public CharSequence attack_space_x(String x) {
        return TextFormat.builderTmp("Atak ", x);
    }

    /**
     * The unit letter follows with no space: 30 gives "30s".
     */
    public String a_seconds_tmp(int seconds) {
        return TextFormat.appendTmp(seconds, "s");
    }

    /**
     * The percent goes through TextFormat.niceIntegerTmp before the % sign is appended.
     */
    public String a_percent_tmp(int percent) {
        return TextFormat.appendTmp(TextFormat.niceIntegerTmp(percent), "%");
    }

    public String a_units_tmp(int units) {
        return TextFormat.appendTmp(units, " birimler");
    }

    /**
     * Builds "a/b" in a builder with no spaces: (3, 10) gives "3/10".
     */
    public CharSequence a_splash_b_btmp(int a, int b) {
        return TextFormat.builderTmp(a, "/", b);
    }

    /**
     * Reuses the builder form and converts it with toString, so both forms print the same "a/b"
     * text.
     */
    public String a_splash_b_tmp(int a, int b) {
        return a_splash_b_btmp(a, b).toString();
    }

    /**
     * The % sign follows b: (40, 100) gives "40/100%".
     */
    public String a_splash_b_percent_tmp(int a, int b) {
        return TextFormat.appendTmp(a, "/", b, "%");
    }

    /**
     * A space comes before the unit letter: (12, 30) gives "12/30 s", unlike a_seconds_tmp's
     * "30s".
     */
    public String a_splash_b_seconds_tmp(int a, int b) {
        return TextFormat.appendTmp(a, "/", b, " s");
    }

    /**
     * (4, 10) gives "4/10 birimler".
     */
    public String a_splash_b_units_tmp(int a, int b) {
        return TextFormat.appendTmp(a, "/", b, " birimler");
    }

    public CharSequence friend_reach_level_btmp(String level) {
        return TextFormat.builderTmp("Arkadaşlar seviyeye ulaştı ", level);
    }

    /**
     * Chances are shown as used over maximum: (2, 5) gives "Bugün saldırı şansı: 2/5".
     */
    public CharSequence today_attack_chances(int lastSpin, int maxSpin) {
        return TextFormat.builderTmp("Bugün saldırı şansı: ", lastSpin, "/", maxSpin);
    }

    /**
     * The percent sign is passed as a char rather than a String: 25 gives "Destek 25%".
     */
    public CharSequence boost_percent(int percent) {
        return TextFormat.builderTmp("Destek ", percent, '%');
    }

    /**
     * 60 gives "Otomatik Savaş - Kazanma Yüzdesi 60%".
     */
    public CharSequence auto_fight_win_percent_btmp(int percent) {
        return TextFormat.builderTmp("Otomatik Savaş - Kazanma Yüzdesi ", percent, "%");
    }

    public String please_select_num_heroes(int num) {
        return TextFormat.append("Lütfen seç ", num, " kahramanlar");
    }

    /**
     * The level follows the period with no space: 5 gives "Sv'ye Yükselt.5".
     */
    public CharSequence upgrade_to_level_btmp(int level) {
        return TextFormat.builderTmp("Sv'ye Yükselt.", level);
    }

    /**
     * Both branches put a space between name and the parenthesis.
     */
    public CharSequence name_complete_status_btmp(String name, boolean complete) {
        // complete true gives "X ( Tamamlandı )" and false gives "X ( Tamamlanmadı )".
        return TextFormat.builderTmp(name, complete ? " ( Tamamlandı )" : (" ( Tamamlanmadı )"));
    }

    public CharSequence name_completed_btmp(String name, boolean complete) {
        // Unlike name_complete_status_btmp, the incomplete case appends an empty string, so the
        // result is the name alone.
        return TextFormat.builderTmp(name, complete ? " ( Tamamlandı )" : (""));
    }

    /**
     * The percent is followed by a literal %: 20 gives "...yükseltin 20% altın mevcut ile
     * karşılaştır".
     */
    public CharSequence upgrade_conquer_to_receive_more_gold(int percent) {
        return TextFormat.builderTmp("Almak için fethetmeyi yükseltin ", percent, "% altın mevcut ile karşılaştır");
    }

    /**
     * The \n puts time on a second line under "Fetih".
     */
    public String conquer_in_tmp(String time) {
        return TextFormat.appendTmp("Fetih \n", time);
    }

    public CharSequence conquer_level_btmp(int level) {
        return TextFormat.builderTmp("Fetih Seviyesi ", level);
    }

    /**
     * maxQuests sits mid-sentence: 3 gives "Sadece yapabilirsin 3 aynı anda görevler".
     */
    public CharSequence can_do_max_quest_btmp(int maxQuests) {
        return TextFormat.builderTmp("Sadece yapabilirsin ", maxQuests, " aynı anda görevler");
    }

    /**
     * curMonth is a zero-based, unclamped index into monthsOfYear: 0 gives Ocak, 11 gives Aralık,
     * and 12 throws ArrayIndexOutOfBoundsException. The result spans two lines: (2, 7) gives "Mart
     * Ödüller" followed by "Elde ettiğin 7 bu ayki ödüller".
     */
    public CharSequence daily_rewards_title_btmp(int curMonth, int rewardsClaimed) {
        return TextFormat.builderTmp(monthsOfYear[curMonth], " Ödüller\nElde ettiğin ", rewardsClaimed, " bu ayki ödüller");
    }

    /**
     * numDays is inserted mid-sentence: 3 gives "Sonra bu ödülü alacaksın 3 ödül alma zamanı".
     */
    public String daily_reward_future_message_tmp(int numDays) {
        return TextFormat.appendTmp("Sonra bu ödülü alacaksın ", numDays, " ödül alma zamanı");
    }

    /**
     * Indexes daysOfWeek directly, so dayOfWeek must be 0..6, with 0 meaning Pazar; there is no
     * clamp here. It is built with TextFormat.builder rather than builderTmp.
     */
    public CharSequence next_once_reward_on_day_of_week(int dayOfWeek) {
        return TextFormat.builder("Sonraki tek seferlik gün ödülü ", daysOfWeek[dayOfWeek]);
    }

    /**
     * requiredGem follows the prefix: 50 gives "Veya satın al 50".
     */
    public CharSequence or_buy_btmp(int requiredGem) {
        return TextFormat.builderTmp("Veya satın al ", requiredGem);
    }

    public CharSequence information(String name) {
        return TextFormat.builderTmp(name, " Bilgi");
    }

    /**
     * The suffix is appended straight after the name with no space: "X" gives "X'nın en iyisi".
     */
    public CharSequence region_top(String regionName) {
        return TextFormat.builderTmp(regionName, "'nın en iyisi");
    }

    /**
     * numPlayers sits mid-sentence: 10 gives "Üst 10 oyuncular alacak:".
     */
    public CharSequence top_players_will_receive_btmp(int numPlayers) {
        return TextFormat.builderTmp("Üst ", numPlayers, " oyuncular alacak:");
    }

    /**
     * endDate is converted by DateUtils.getNormalDateFromSqlDate and placed after a line break;
     * the input it accepts and the form it prints are set by that helper.
     */
    public CharSequence feature_reward_desc_with_end_btmp(String endDate) {
        return TextFormat.builderTmp("Fragman duracak \n", DateUtils.getNormalDateFromSqlDate(endDate));
    }

    /**
     * The level goes in parentheses after the name: ("X", 4) gives "X (Seviye 4)".
     */
    public CharSequence name_with_level_btmp(String name, int level) {
        return TextFormat.builderTmp(name, " (Seviye ", level, ")");
    }

    public CharSequence level_btmp(int level) {
        return TextFormat.builderTmp("Seviye ", level);
    }

    /**
     * numMissions is printed in parentheses: 2 gives "Görevi görüntüle (2)".
     */
    public CharSequence view_mission_btmp(int numMissions) {
        return TextFormat.builderTmp("Görevi görüntüle (", numMissions, ")");
    }

    public CharSequence result_on_date_btmp(String date) {
        return TextFormat.builderTmp("Sonuç ", date);
    }

    /**
     * Joins two texts with a colon and a space: ("A", "B") gives "A: B".
     */
    public String a_colon_b_tmp(String a, String b) {
        return TextFormat.appendTmp(a, ": ", b);
    }

    /**
     * Appends a bare colon with no space, unlike a_colon_b_tmp: "A" gives "A:".
     */
    public CharSequence a_colon_btmp(String a) {
        return TextFormat.builderTmp(a, ":");
    }
}
