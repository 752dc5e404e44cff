/*
 * Defines a fixed catalogue of selectable emotes and cosmetic effects as enum constants. Each
 * constant carries six values: a string id, a display label, an animation name, a texture path,
 * and two flags named customGeometry and infinite. The constructor stores these in final fields
 * and the accessors return them unchanged, so every constant is immutable once the enum class is
 * initialised. Lookup from text goes through byId, which scans the constants in declaration order,
 * matches the id string exactly and returns null when nothing matches. The constants hold no
 * mutable state, and no call order is required.
 */
package com.example.emoteselect;

/**
 * Each constant passes its arguments in the constructor's order: id, label, animationName,
 * texturePath, customGeometry, infinite. In every constant below, id is the constant's own name in
 * lower case, so ids are unique and byId can match at most one entry. Across all 209 constants,
 * customGeometry is true exactly where texturePath is non-empty (22 entries). It is false, with an
 * empty texturePath, for the other 187.
 */
public enum EmoteType {
    /**
     * First of the texture-backed entries. Here the animation name differs from the id, so code
     * that needs the animation must read animationName() and cannot reuse id(). Its infinite flag
     * is false, one of eight such constants.
     */
    HOTDOG("hotdog", "Hotdog Essen", "mara_emote_2", "textures/emotes/hotdog/mara_emote_2.png", true, false),
    HUHN_COSMETIC("huhn_cosmetic", "Huhn Cosmetic", "huhn_reiter", "textures/emotes/huhn_cosmetic/huhn_reiter.png", true, true),
    GAMING("gaming", "Gaming", "mara_emote_3", "textures/emotes/gaming/mara_emote_3.png", true, false),
    HANDY("handy", "Handy", "handy", "textures/emotes/handy/handy.png", true, false),
    /**
     * Sits among texture-backed entries but has customGeometry false and an empty texturePath, so
     * an entry's position in the list does not tell which fields are set.
     */
    ANBETEN("anbeten", "Anbeten", "anbeten", "", false, true),
    STROHHUT("strohhut", "Strohhut", "strohhut", "textures/emotes/strohhut/strohhut.png", true, true),
    ROTE_JACKE("rote_jacke", "Rote Jacke", "rote_jacke", "textures/emotes/rote_jacke/rote_jacke.png", true, true),
    LAVA_WINGS("lava_wings", "Lava Wings", "lava_wings_v1", "textures/emotes/lava_wings/lava_wings_v1.png", true, true),
    ENGEL_FLUEGEL("engel_fluegel", "Engel Flügel", "lava_wings_v1", "textures/emotes/engel_fluegel/engel_fluegel.png", true, true),
    VOID_WING("void_wing", "Void Wing", "void_wing", "textures/emotes/void_wing/void_wing.png", true, true),
    BEE_PET("bee_pet", "Bienen Begleiter", "bee_pet", "textures/emotes/bee_pet/bee_pet.png", true, true),
    SCHILDKROETEN_PET("schildkroeten_pet", "Schildkröten Pet", "schildkroeten_pet", "textures/emotes/schildkroeten_pet/schildkroeten_pet.png", true, true),
    /**
     * SLIME_PET, KANINCHEN_PET, DUCK_PET and DUCK_PET_YELLOW all name the same animation "idle".
     * So animationName is not a key: a lookup by animation name would be ambiguous, and only id
     * identifies one constant.
     */
    SLIME_PET("slime_pet", "Slime Pet", "idle", "textures/emotes/slime_pet/slime_pet.png", true, true),
    KANINCHEN_PET("kaninchen_pet", "Kaninchen Pet", "idle", "textures/emotes/kaninchen_pet/kaninchen_pet.png", true, true),
    /**
     * DUCK_PET and DUCK_PET_YELLOW differ only in id, label and texture file. Both textures live
     * in the duck_pet folder, which breaks the common pattern where the texture folder equals the
     * id (for example textures/emotes/hotdog/ for id hotdog).
     */
    DUCK_PET("duck_pet", "Enten Pet", "idle", "textures/emotes/duck_pet/duck_pet_normal.png", true, true),
    DUCK_PET_YELLOW("duck_pet_yellow", "Enten Pet Gelb", "idle", "textures/emotes/duck_pet/duck_pet_yellow.png", true, true),
    ENGELS_RING("engels_ring", "Angel Halo", "engels_ring", "textures/emotes/engels_ring/engels_ring.png", true, true),
    /**
     * The texture file name ends in _0 rather than matching the id, so the path cannot be rebuilt
     * from the id and must be read from texturePath().
     */
    VOID_HALO("void_halo", "Void Halo", "void_halo", "textures/emotes/void_halo/void_halo_0.png", true, true),
    /**
     * From here through the last nametag_mod_ entry, every constant follows one pattern:
     * animationName equals id, texturePath is empty, customGeometry is false and infinite is true.
     * That block spans 180 constants across the particle, aura and nametag groups.
     */
    PARTICLE_ENCHANT("particle_enchant", "Enchantment", "particle_enchant", "", false, true),
    PARTICLE_CHARGED_CREEPER("particle_charged_creeper", "Glitzer", "particle_charged_creeper", "", false, true),
    PARTICLE_LEAVES("particle_leaves", "Blätter", "particle_leaves", "", false, true),
    PARTICLE_CHERRY_LEAVES("particle_cherry_leaves", "Cherry Blätter", "particle_cherry_leaves", "", false, true),
    PARTICLE_FIRE("particle_fire", "Feuer", "particle_fire", "", false, true),
    PARTICLE_END_ROD("particle_end_rod", "End Rod", "particle_end_rod", "", false, true),
    PARTICLE_HEART("particle_heart", "Herzen", "particle_heart", "", false, true),
    PARTICLE_NOTE("particle_note", "Noten", "particle_note", "", false, true),
    PARTICLE_PORTAL("particle_portal", "Portal", "particle_portal", "", false, true),
    PARTICLE_SOUL("particle_soul", "Seelen", "particle_soul", "", false, true),
    PARTICLE_GLOW("particle_glow", "Glow", "particle_glow", "", false, true),
    PARTICLE_FIREWORK("particle_firework", "Firework", "particle_firework", "", false, true),
    PARTICLE_CRIT("particle_crit", "Crit", "particle_crit", "", false, true),
    PARTICLE_TOTEM("particle_totem", "Totem", "particle_totem", "", false, true),
    PARTICLE_SNOWFLAKE("particle_snowflake", "Schnee", "particle_snowflake", "", false, true),
    PARTICLE_RAINBOW_DUST("particle_rainbow_dust", "Rainbow Staub", "particle_rainbow_dust", "", false, true),
    PARTICLE_ANGRY("particle_angry", "Angry", "particle_angry", "", false, true),
    PARTICLE_BUBBLE("particle_bubble", "Bubble", "particle_bubble", "", false, true),
    PARTICLE_CLOUD("particle_cloud", "Cloud", "particle_cloud", "", false, true),
    PARTICLE_COPPER_FLAME("particle_copper_flame", "Copper Flame", "particle_copper_flame", "", false, true),
    PARTICLE_DAMAGE("particle_damage", "Damage", "particle_damage", "", false, true),
    PARTICLE_DRAGON("particle_dragon", "Dragon Breath", "particle_dragon", "", false, true),
    PARTICLE_EXPLOSION("particle_explosion", "Explosion", "particle_explosion", "", false, true),
    PARTICLE_GUST("particle_gust", "Gust", "particle_gust", "", false, true),
    PARTICLE_MYCE("particle_myce", "Mycelium", "particle_myce", "", false, true),
    PARTICLE_POOF("particle_poof", "Poof", "particle_poof", "", false, true),
    PARTICLE_RAIN("particle_rain", "Rain", "particle_rain", "", false, true),
    PARTICLE_SMOKE("particle_smoke", "Smoke", "particle_smoke", "", false, true),
    PARTICLE_WHITE_SMOKE("particle_white_smoke", "White Smoke", "particle_white_smoke", "", false, true),
    PARTICLE_WITCH("particle_witch", "Witch", "particle_witch", "", false, true),
    PARTICLE_NAUTILUS("particle_nautilus", "Nautilus", "particle_nautilus", "", false, true),
    PARTICLE_ASH("particle_ash", "Ash", "particle_ash", "", false, true),
    PARTICLE_SPORE("particle_spore", "Spore", "particle_spore", "", false, true),
    PARTICLE_REVERSE_PORTAL("particle_reverse_portal", "Reverse Portal", "particle_reverse_portal", "", false, true),
    PARTICLE_FIREFLY("particle_firefly", "Firefly", "particle_firefly", "", false, true),
    PARTICLE_LARGE_SMOKE("particle_large_smoke", "Large Smoke", "particle_large_smoke", "", false, true),
    PARTICLE_LAVA("particle_lava", "Lava", "particle_lava", "", false, true),
    PARTICLE_SOUL_FIRE("particle_soul_fire", "Soul Fire", "particle_soul_fire", "", false, true),
    PARTICLE_SMALL_FLAME("particle_small_flame", "Small Flame", "particle_small_flame", "", false, true),
    PARTICLE_CAMPFIRE("particle_campfire", "Campfire Smoke", "particle_campfire", "", false, true),
    PARTICLE_SIGNAL_SMOKE("particle_signal_smoke", "Signal Smoke", "particle_signal_smoke", "", false, true),
    PARTICLE_DRIPPING_LAVA("particle_dripping_lava", "Dripping Lava", "particle_dripping_lava", "", false, true),
    PARTICLE_FALLING_LAVA("particle_falling_lava", "Falling Lava", "particle_falling_lava", "", false, true),
    PARTICLE_DRIPPING_WATER("particle_dripping_water", "Dripping Water", "particle_dripping_water", "", false, true),
    PARTICLE_FALLING_WATER("particle_falling_water", "Falling Water", "particle_falling_water", "", false, true),
    PARTICLE_SPLASH("particle_splash", "Splash", "particle_splash", "", false, true),
    PARTICLE_UNDERWATER("particle_underwater", "Underwater", "particle_underwater", "", false, true),
    PARTICLE_DOLPHIN("particle_dolphin", "Dolphin", "particle_dolphin", "", false, true),
    PARTICLE_BUBBLE_POP("particle_bubble_pop", "Bubble Pop", "particle_bubble_pop", "", false, true),
    PARTICLE_BUBBLE_COLUMN("particle_bubble_column", "Bubble Column", "particle_bubble_column", "", false, true),
    PARTICLE_CURRENT_DOWN("particle_current_down", "Current Down", "particle_current_down", "", false, true),
    PARTICLE_SQUID_INK("particle_squid_ink", "Squid Ink", "particle_squid_ink", "", false, true),
    PARTICLE_GLOW_SQUID_INK("particle_glow_squid_ink", "Glow Ink", "particle_glow_squid_ink", "", false, true),
    PARTICLE_SNEEZE("particle_sneeze", "Sneeze", "particle_sneeze", "", false, true),
    PARTICLE_SPIT("particle_spit", "Spit", "particle_spit", "", false, true),
    PARTICLE_SWEEP("particle_sweep", "Sweep", "particle_sweep", "", false, true),
    PARTICLE_WAX_ON("particle_wax_on", "Wax On", "particle_wax_on", "", false, true),
    PARTICLE_WAX_OFF("particle_wax_off", "Wax Off", "particle_wax_off", "", false, true),
    PARTICLE_SCRAPE("particle_scrape", "Scrape", "particle_scrape", "", false, true),
    PARTICLE_EGG_CRACK("particle_egg_crack", "Egg Crack", "particle_egg_crack", "", false, true),
    PARTICLE_DUST_PLUME("particle_dust_plume", "Dust Plume", "particle_dust_plume", "", false, true),
    PARTICLE_INFESTED("particle_infested", "Infested", "particle_infested", "", false, true),
    PARTICLE_COMPOSTER("particle_composter", "Composter", "particle_composter", "", false, true),
    PARTICLE_ELDER_GUARDIAN("particle_elder_guardian", "Elder Guardian", "particle_elder_guardian", "", false, true),
    PARTICLE_SONIC_BOOM("particle_sonic_boom", "Sonic Boom", "particle_sonic_boom", "", false, true),
    /**
     * The aura group has the same field pattern as the particle group; only the id prefix and the
     * label tell them apart.
     */
    AURA_CHARGED_CREEPER("aura_charged_creeper", "Charged Creeper Aura", "aura_charged_creeper", "", false, true),
    AURA_WITHER("aura_wither", "Wither Aura", "aura_wither", "", false, true),
    AURA_BLAZE("aura_blaze", "Blaze Aura", "aura_blaze", "", false, true),
    AURA_RAINBOW("aura_rainbow", "Rainbow Aura", "aura_rainbow", "", false, true),
    AURA_ENCHANTMENT_GLINT("aura_enchantment_glint", "Enchantment Glint Aura", "aura_enchantment_glint", "", false, true),
    /**
     * Nametag entries likewise carry no texture. The prefix nametag_ is part of the id string
     * itself, so byId must receive the full prefixed id, e.g. "nametag_rainbow", not "rainbow".
     */
    NAMETAG_RAINBOW("nametag_rainbow", "Nametag Rainbow", "nametag_rainbow", "", false, true),
    NAMETAG_NEON("nametag_neon", "Nametag Neon", "nametag_neon", "", false, true),
    NAMETAG_PULSE("nametag_pulse", "Nametag Pulse", "nametag_pulse", "", false, true),
    NAMETAG_GOLD_WAVE("nametag_gold_wave", "Nametag Gold-Welle", "nametag_gold_wave", "", false, true),
    NAMETAG_CRYSTAL("nametag_crystal", "Nametag Crystal", "nametag_crystal", "", false, true),
    NAMETAG_LAVA("nametag_lava", "Nametag Lava", "nametag_lava", "", false, true),
    NAMETAG_OCEAN("nametag_ocean", "Nametag Ocean", "nametag_ocean", "", false, true),
    NAMETAG_MATRIX("nametag_matrix", "Nametag Matrix", "nametag_matrix", "", false, true),
    NAMETAG_CANDY("nametag_candy", "Nametag Candy", "nametag_candy", "", false, true),
    NAMETAG_GALAXY("nametag_galaxy", "Nametag Galaxy", "nametag_galaxy", "", false, true),
    NAMETAG_ICE("nametag_ice", "Nametag Ice", "nametag_ice", "", false, true),
    NAMETAG_TOXIC("nametag_toxic", "Nametag Toxic", "nametag_toxic", "", false, true),
    NAMETAG_SHADOW("nametag_shadow", "Nametag Shadow", "nametag_shadow", "", false, true),
    NAMETAG_FIRESTORM("nametag_firestorm", "Nametag Firestorm", "nametag_firestorm", "", false, true),
    NAMETAG_SHIMMER("nametag_shimmer", "Nametag Shimmer", "nametag_shimmer", "", false, true),
    NAMETAG_CHROMATIC("nametag_chromatic", "Nametag Chromatic", "nametag_chromatic", "", false, true),
    NAMETAG_OUTLINE("nametag_outline", "Nametag Outline", "nametag_outline", "", false, true),
    NAMETAG_AURORA("nametag_aurora", "Nametag Aurora", "nametag_aurora", "", false, true),
    NAMETAG_COPPER("nametag_copper", "Nametag Copper", "nametag_copper", "", false, true),
    NAMETAG_REDSTONE("nametag_redstone", "Nametag Redstone", "nametag_redstone", "", false, true),
    NAMETAG_SLIME("nametag_slime", "Nametag Slime", "nametag_slime", "", false, true),
    NAMETAG_PRISMARINE("nametag_prismarine", "Nametag Prismarine", "nametag_prismarine", "", false, true),
    NAMETAG_ENDER("nametag_ender", "Nametag Ender", "nametag_ender", "", false, true),
    NAMETAG_SUNSET("nametag_sunset", "Nametag Sunset", "nametag_sunset", "", false, true),
    NAMETAG_FROSTFIRE("nametag_frostfire", "Nametag Frostfire", "nametag_frostfire", "", false, true),
    NAMETAG_HONEY("nametag_honey", "Nametag Honey", "nametag_honey", "", false, true),
    NAMETAG_SCULK("nametag_sculk", "Nametag Sculk", "nametag_sculk", "", false, true),
    /**
     * The nametag_color_ entries keep the prefix in both id and animationName, while the label
     * drops the word color, for example id nametag_color_mythic with label Nametag Mythic.
     */
    NAMETAG_COLOR_MYTHIC("nametag_color_mythic", "Nametag Mythic", "nametag_color_mythic", "", false, true),
    NAMETAG_COLOR_PLASMA("nametag_color_plasma", "Nametag Plasma", "nametag_color_plasma", "", false, true),
    NAMETAG_COLOR_NEBULA("nametag_color_nebula", "Nametag Nebula", "nametag_color_nebula", "", false, true),
    NAMETAG_COLOR_EMERALD_DREAM("nametag_color_emerald_dream", "Nametag Emerald Dream", "nametag_color_emerald_dream", "", false, true),
    NAMETAG_COLOR_RUBY("nametag_color_ruby", "Nametag Ruby", "nametag_color_ruby", "", false, true),
    NAMETAG_COLOR_SAPPHIRE("nametag_color_sapphire", "Nametag Sapphire", "nametag_color_sapphire", "", false, true),
    NAMETAG_COLOR_CYBER("nametag_color_cyber", "Nametag Cyber", "nametag_color_cyber", "", false, true),
    NAMETAG_COLOR_COTTON_CANDY("nametag_color_cotton_candy", "Nametag Cotton Candy", "nametag_color_cotton_candy", "", false, true),
    NAMETAG_COLOR_VENOM("nametag_color_venom", "Nametag Venom", "nametag_color_venom", "", false, true),
    NAMETAG_COLOR_SUNRISE("nametag_color_sunrise", "Nametag Sunrise", "nametag_color_sunrise", "", false, true),
    NAMETAG_COLOR_MIDNIGHT("nametag_color_midnight", "Nametag Midnight", "nametag_color_midnight", "", false, true),
    NAMETAG_COLOR_CORAL("nametag_color_coral", "Nametag Coral", "nametag_color_coral", "", false, true),
    NAMETAG_COLOR_MINT("nametag_color_mint", "Nametag Mint", "nametag_color_mint", "", false, true),
    NAMETAG_COLOR_ROYAL("nametag_color_royal", "Nametag Royal", "nametag_color_royal", "", false, true),
    NAMETAG_COLOR_PHANTOM("nametag_color_phantom", "Nametag Phantom", "nametag_color_phantom", "", false, true),
    NAMETAG_COLOR_BLOSSOM("nametag_color_blossom", "Nametag Blossom", "nametag_color_blossom", "", false, true),
    NAMETAG_COLOR_STORM("nametag_color_storm", "Nametag Storm", "nametag_color_storm", "", false, true),
    NAMETAG_COLOR_PEARL("nametag_color_pearl", "Nametag Pearl", "nametag_color_pearl", "", false, true),
    NAMETAG_COLOR_MAGMA("nametag_color_magma", "Nametag Magma", "nametag_color_magma", "", false, true),
    NAMETAG_COLOR_TWILIGHT("nametag_color_twilight", "Nametag Twilight", "nametag_color_twilight", "", false, true),
    NAMETAG_COLOR_JADE("nametag_color_jade", "Nametag Jade", "nametag_color_jade", "", false, true),
    NAMETAG_COLOR_ROSE_GOLD("nametag_color_rose_gold", "Nametag Rose Gold", "nametag_color_rose_gold", "", false, true),
    NAMETAG_COLOR_ARCTIC("nametag_color_arctic", "Nametag Arctic", "nametag_color_arctic", "", false, true),
    NAMETAG_COLOR_LUNAR("nametag_color_lunar", "Nametag Lunar", "nametag_color_lunar", "", false, true),
    NAMETAG_COLOR_SOLAR("nametag_color_solar", "Nametag Solar", "nametag_color_solar", "", false, true),
    NAMETAG_COLOR_CANDY_POP("nametag_color_candy_pop", "Nametag Candy Pop", "nametag_color_candy_pop", "", false, true),
    NAMETAG_COLOR_SLIME_CORE("nametag_color_slime_core", "Nametag Slime Core", "nametag_color_slime_core", "", false, true),
    NAMETAG_COLOR_DEEP_SEA("nametag_color_deep_sea", "Nametag Deep Sea", "nametag_color_deep_sea", "", false, true),
    NAMETAG_COLOR_GRAPE("nametag_color_grape", "Nametag Grape", "nametag_color_grape", "", false, true),
    NAMETAG_COLOR_EMBER("nametag_color_ember", "Nametag Ember", "nametag_color_ember", "", false, true),
    NAMETAG_FLIPPING("nametag_flipping", "Nametag Flipping", "nametag_flipping", "", false, true),
    /**
     * From here some labels are not derived from the id at all, as with nametag_mod_wave labelled
     * Wellen Animation. Labels are display text only and play no part in byId.
     */
    NAMETAG_MOD_WAVE("nametag_mod_wave", "Wellen Animation", "nametag_mod_wave", "", false, true),
    NAMETAG_MOD_PULSE("nametag_mod_pulse", "Buchstaben Pulse", "nametag_mod_pulse", "", false, true),
    NAMETAG_MOD_BOUNCE("nametag_mod_bounce", "Bounce Animation", "nametag_mod_bounce", "", false, true),
    NAMETAG_MOD_SHAKE("nametag_mod_shake", "Shake Animation", "nametag_mod_shake", "", false, true),
    NAMETAG_MOD_SWAY("nametag_mod_sway", "Sway Animation", "nametag_mod_sway", "", false, true),
    NAMETAG_MOD_FLOAT("nametag_mod_float", "Float Animation", "nametag_mod_float", "", false, true),
    NAMETAG_MOD_SPIN("nametag_mod_spin", "Spin Animation", "nametag_mod_spin", "", false, true),
    NAMETAG_MOD_GLITCH("nametag_mod_glitch", "Glitch Animation", "nametag_mod_glitch", "", false, true),
    NAMETAG_MOD_TYPEWRITER("nametag_mod_typewriter", "Typewriter Animation", "nametag_mod_typewriter", "", false, true),
    NAMETAG_MOD_BLINK("nametag_mod_blink", "Blink Animation", "nametag_mod_blink", "", false, true),
    NAMETAG_MOD_JITTER("nametag_mod_jitter", "Jitter Animation", "nametag_mod_jitter", "", false, true),
    NAMETAG_MOD_ZIGZAG("nametag_mod_zigzag", "Zigzag Animation", "nametag_mod_zigzag", "", false, true),
    NAMETAG_MOD_SPARKLE("nametag_mod_sparkle", "Sparkle Animation", "nametag_mod_sparkle", "", false, true),
    NAMETAG_MOD_RIPPLE("nametag_mod_ripple", "Ripple Animation", "nametag_mod_ripple", "", false, true),
    NAMETAG_MOD_ASCEND("nametag_mod_ascend", "Ascend Animation", "nametag_mod_ascend", "", false, true),
    NAMETAG_MOD_DESCEND("nametag_mod_descend", "Descend Animation", "nametag_mod_descend", "", false, true),
    NAMETAG_MOD_PIXEL_SWAP("nametag_mod_pixel_swap", "Pixel Swap Animation", "nametag_mod_pixel_swap", "", false, true),
    NAMETAG_MOD_SOFT_POP("nametag_mod_soft_pop", "Soft Pop Animation", "nametag_mod_soft_pop", "", false, true),
    NAMETAG_MOD_BREATH("nametag_mod_breath", "Breath Animation", "nametag_mod_breath", "", false, true),
    NAMETAG_MOD_STEP("nametag_mod_step", "Step Animation", "nametag_mod_step", "", false, true),
    NAMETAG_MOD_DRIFT("nametag_mod_drift", "Drift Animation", "nametag_mod_drift", "", false, true),
    NAMETAG_MOD_FOCUS("nametag_mod_focus", "Focus Animation", "nametag_mod_focus", "", false, true),
    NAMETAG_MOD_TILT("nametag_mod_tilt", "Tilt Animation", "nametag_mod_tilt", "", false, true),
    NAMETAG_MOD_SQUISH("nametag_mod_squish", "Squish Animation", "nametag_mod_squish", "", false, true),
    NAMETAG_MOD_STRETCH("nametag_mod_stretch", "Stretch Animation", "nametag_mod_stretch", "", false, true),
    NAMETAG_MOD_ORBIT("nametag_mod_orbit", "Orbit Animation", "nametag_mod_orbit", "", false, true),
    NAMETAG_MOD_HEARTBEAT("nametag_mod_heartbeat", "Heartbeat Animation", "nametag_mod_heartbeat", "", false, true),
    NAMETAG_MOD_FLICKER("nametag_mod_flicker", "Flicker Animation", "nametag_mod_flicker", "", false, true),
    NAMETAG_MOD_WAVE_FAST("nametag_mod_wave_fast", "Fast Wave Animation", "nametag_mod_wave_fast", "", false, true),
    NAMETAG_MOD_WAVE_SLOW("nametag_mod_wave_slow", "Slow Wave Animation", "nametag_mod_wave_slow", "", false, true),
    NAMETAG_MOD_SLIDE_LEFT("nametag_mod_slide_left", "Slide Left Animation", "nametag_mod_slide_left", "", false, true),
    NAMETAG_MOD_SLIDE_RIGHT("nametag_mod_slide_right", "Slide Right Animation", "nametag_mod_slide_right", "", false, true),
    NAMETAG_MOD_RISE_FALL("nametag_mod_rise_fall", "Rise Fall Animation", "nametag_mod_rise_fall", "", false, true),
    NAMETAG_MOD_CASCADE("nametag_mod_cascade", "Cascade Animation", "nametag_mod_cascade", "", false, true),
    NAMETAG_MOD_ELASTIC("nametag_mod_elastic", "Elastic Animation", "nametag_mod_elastic", "", false, true),
    NAMETAG_MOD_HOVER("nametag_mod_hover", "Hover Animation", "nametag_mod_hover", "", false, true),
    NAMETAG_MOD_TREMOR("nametag_mod_tremor", "Tremor Animation", "nametag_mod_tremor", "", false, true),
    NAMETAG_MOD_FLIP_X("nametag_mod_flip_x", "Flip X Animation", "nametag_mod_flip_x", "", false, true),
    NAMETAG_MOD_FLIP_Y("nametag_mod_flip_y", "Flip Y Animation", "nametag_mod_flip_y", "", false, true),
    NAMETAG_MOD_ROTATE_LETTERS("nametag_mod_rotate_letters", "Rotate Letters Animation", "nametag_mod_rotate_letters", "", false, true),
    NAMETAG_MOD_POPCORN("nametag_mod_popcorn", "Popcorn Animation", "nametag_mod_popcorn", "", false, true),
    NAMETAG_MOD_VANISH("nametag_mod_vanish", "Vanish Animation", "nametag_mod_vanish", "", false, true),
    NAMETAG_MOD_REVEAL("nametag_mod_reveal", "Reveal Animation", "nametag_mod_reveal", "", false, true),
    NAMETAG_MOD_SNAKE("nametag_mod_snake", "Snake Animation", "nametag_mod_snake", "", false, true),
    NAMETAG_MOD_ACCORDION("nametag_mod_accordion", "Accordion Animation", "nametag_mod_accordion", "", false, true),
    NAMETAG_MOD_SPOTLIGHT("nametag_mod_spotlight", "Spotlight Animation", "nametag_mod_spotlight", "", false, true),
    NAMETAG_MOD_WOBBLE("nametag_mod_wobble", "Wobble Animation", "nametag_mod_wobble", "", false, true),
    NAMETAG_MOD_RAIN("nametag_mod_rain", "Rain Animation", "nametag_mod_rain", "", false, true),
    NAMETAG_MOD_SPARKLE_BURST("nametag_mod_sparkle_burst", "Sparkle Burst Animation", "nametag_mod_sparkle_burst", "", false, true),
    NAMETAG_MOD_CHROMA_SHIFT("nametag_mod_chroma_shift", "Chroma Shift Animation", "nametag_mod_chroma_shift", "", false, true),
    NAMETAG_MOD_GLITCH_HEAVY("nametag_mod_glitch_heavy", "Heavy Glitch Animation", "nametag_mod_glitch_heavy", "", false, true),
    NAMETAG_MOD_SMOOTH_WAVE("nametag_mod_smooth_wave", "Smooth Wave Animation", "nametag_mod_smooth_wave", "", false, true),
    /**
     * One of the eight constants whose infinite flag is false. Its remaining fields follow the
     * no-texture pattern, with customGeometry false and an empty texturePath.
     */
    KLATSCHEN("klatschen", "Klatschen", "winken", "", false, false),
    MINI_T_POSE("mini_t_pose", "Mini T-Pose", "mini_t_pose", "", false, true),
    WINKEN("winken", "Winken", "winken", "", false, false),
    /**
     * The label Küken Sprung shares no words with the id i_love_chickennugget, so byId("Küken
     * Sprung") returns null; only the id string finds this constant.
     */
    I_LOVE_CHICKENNUGGET("i_love_chickennugget", "Küken Sprung", "i_love_chickennugget", "textures/emotes/i_love_chickennugget/i_love_chickennugget.png", true, false),
    /**
     * Texture-backed entries resume around here. AUF_STUHL_SITZEN and WEB_HANG have infinite true,
     * while I_LOVE_CHICKENNUGGET, HERSTELLUNG and BUCH_LESEN have it false.
     */
    AUF_STUHL_SITZEN("auf_stuhl_sitzen", "Auf Stuhl Sitzen", "auf_stuhl_sitzen", "textures/emotes/auf_stuhl_sitzen/auf_stuhl_sitzen.png", true, true),
    HERSTELLUNG("herstellung", "Herstellung", "herstellung", "textures/emotes/herstellung/herstellung.png", true, false),
    BUCH_LESEN("buch_lesen", "Buch Lesen", "buch_lesen", "textures/emotes/buch_lesen/buch_lesen.png", true, false),
    WEB_HANG("web_hang", "Web Hang", "web_hang", "textures/emotes/web_hang/web_hang.png", true, true),
    /**
     * The final three constants return to the no-texture pattern, with infinite true.
     */
    PIG("pig", "Pig", "pig", "", false, true),
    T_POSE("t_pose", "T-Pose", "t_pose", "", false, true),
    /**
     * Last constant, so byId("sit") walks all 209 entries before matching, the same number of
     * comparisons as a miss. The semicolon ends the constant list and must stay after whichever
     * entry is last.
     */
    SIT("sit", "Sit", "sit", "", false, true);

    /**
     * Lower-case form of the constant name in every entry. It is the only field byId compares, and
     * the comparison is case-sensitive.
     */
    private final String id;
    /**
     * Display text passed through unchanged by label(). Nothing checks it for uniqueness, and
     * lookup never uses it.
     */
    private final String label;
    /**
     * Animation name the constant refers to. Several constants share one value, so it does not
     * identify a constant.
     */
    private final String animationName;
    /**
     * Relative texture path, or the empty string for the 187 constants whose customGeometry is
     * false; never null, since every constant passes a literal.
     */
    private final String texturePath;
    /**
     * True for the 22 constants that have a texture path, false for the rest.
     */
    private final boolean customGeometry;
    /**
     * False for eight constants (HOTDOG, GAMING, HANDY, KLATSCHEN, WINKEN, I_LOVE_CHICKENNUGGET,
     * HERSTELLUNG, BUCH_LESEN) and true for the other 201.
     */
    private final boolean infinite;

    /**
     * Enum constructors are implicitly private, so only the constant list above creates instances.
     * No argument is checked, so a new entry must keep its id unique, and its texture path and
     * flags consistent, by hand.
     */
    EmoteType(String id, String label, String animationName, String texturePath, boolean customGeometry, boolean infinite) {
        this.id = id;
        this.label = label;
        this.animationName = animationName;
        this.texturePath = texturePath;
        this.customGeometry = customGeometry;
        this.infinite = infinite;
    }

    /**
     * Accessors are named after their fields without a get prefix and return the stored final
     * values, which never change after class initialisation.
     */
    public String id() {
        return id;
    }

    public String label() {
        return label;
    }

    public String animationName() {
        return animationName;
    }

    /**
     * Returns the empty string, never null, for constants whose customGeometry is false, so the
     * path and that flag agree for every shown constant.
     */
    public String texturePath() {
        return texturePath;
    }

    public boolean customGeometry() {
        return customGeometry;
    }

    public boolean infinite() {
        return infinite;
    }

    /**
     * Returns the constant whose id equals the argument exactly, or null if none does. Example:
     * byId("hotdog") returns HOTDOG on the first comparison. byId("HOTDOG") returns null because
     * String.equals is case-sensitive, unlike EmoteType.valueOf("HOTDOG"), which matches the
     * constant name. A null argument also yields null rather than an exception.
     */
    public static EmoteType byId(String id) {
        // values() returns a fresh copy of the constants array in declaration order on each call.
        // The scan is therefore linear: up to 209 comparisons per lookup, with earlier constants
        // found sooner.
        for (EmoteType emote : values()) {
            // equals is invoked on the constant's id, which is never null, so a null argument
            // simply compares false. Since ids are unique, the first match is the only one.
            if (emote.id.equals(id)) {
                return emote;
            }
        }
        // Reached for an unknown, misspelled, differently cased or null id. No exception is
        // thrown, so the caller receives null and has to handle it.
        return null;
    }
}
