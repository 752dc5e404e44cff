/*
 * Registers three built-in resource packs from the mod container, keeps their selection in step
 * with UI widget preferences, lists the user's file packs for the settings screen, and toggles
 * packs. togglePack marks a reload pending and sets a deadline 250 ms ahead. A later sync call
 * starts client.reloadResourcePacks once the deadline has passed and the previous reload future is
 * done. Toggles made before then each push the deadline back and share one reload.
 */
package com.example.emoteselect.client;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CompletableFuture;

import net.fabricmc.fabric.api.resource.ResourceManagerHelper;
import net.fabricmc.fabric.api.resource.ResourcePackActivationType;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.repository.Pack;
import net.minecraft.server.packs.repository.PackRepository;

public final class VisualToolDurabilityPack {
	private static final Identifier VISUAL_DURABILITY_ID = Identifier.fromNamespaceAndPath(
			"emoteselect",
			"visual_tool_durability"
	);
	private static final Identifier RECOVERED_ID = Identifier.fromNamespaceAndPath(
			"emoteselect",
			"re_covered"
	);
	private static final Identifier KUPFERTOOL_ID = Identifier.fromNamespaceAndPath(
			"emoteselect",
			"kupfertool_oxidierung"
	);
	/**
	 * Guards register so the packs are registered once even when it is called again.
	 */
	private static boolean registered;
	private static boolean reloadPending;
	private static long reloadAfterMillis;
	/**
	 * Starts completed so the first pending reload isn't held back.
	 */
	private static CompletableFuture<Void> reloadFuture = CompletableFuture.completedFuture(null);

	private VisualToolDurabilityPack() {
	}

	public static void register() {
		if (registered) {
			return;
		}

		registered = true;
		// If no container with this id is present, no pack is registered.
		FabricLoader.getInstance().getModContainer("emoteselect").ifPresent(container -> {
			ResourceManagerHelper.registerBuiltinResourcePack(
					VISUAL_DURABILITY_ID,
					container,
					Component.translatable("emoteselect.widget.visual_tool_durability"),
					ResourcePackActivationType.NORMAL
			);
			ResourceManagerHelper.registerBuiltinResourcePack(
					RECOVERED_ID,
					container,
					Component.translatable("emoteselect.widget.recovered_resourcepack"),
					ResourcePackActivationType.NORMAL
			);
			ResourceManagerHelper.registerBuiltinResourcePack(
					KUPFERTOOL_ID,
					container,
					Component.translatable("emoteselect.widget.kupfertool_oxidierung"),
					ResourcePackActivationType.NORMAL
			);
		});
	}

	public static void sync(Minecraft client) {
		if (client == null) {
			return;
		}
		// The built-in packs follow their widget
		follow(client, UiWidget.VISUAL_TOOL_DURABILITY, VISUAL_DURABILITY_ID);
		follow(client, UiWidget.RECOVERED_RESOURCEPACK, RECOVERED_ID);
		follow(client, UiWidget.KUPFERTOOL_OXIDIERUNG, KUPFERTOOL_ID);
		// Needs a pending request, a passed deadline and a finished previous reload; otherwise the
		// request waits for a later call.
		if (reloadPending && System.currentTimeMillis() >= reloadAfterMillis && reloadFuture.isDone()) {
			// Cleared before starting so the same request is not started twice.
			reloadPending = false;
			reloadFuture = client.reloadResourcePacks();
		}
	}

	private static void follow(Minecraft client, UiWidget widget, Identifier pack) {
		// A widget preference that differs from the pack's selected state triggers a toggle; if
		// the pack is absent or required, togglePack does nothing and the mismatch persists.
		if (EmoteSelectPreferences.isUiWidgetEnabled(widget.id()) != client.getResourcePackRepository().getSelectedIds().contains(pack.toString())) {
			togglePack(client, pack.toString());
		}
	}

	public static List<ResourcePackEntry> availablePacks(Minecraft client) {
		if (client == null) {
			return List.of();
		}
		PackRepository repository = client.getResourcePackRepository();
		Set<String> selected = Set.copyOf(repository.getSelectedIds());
		List<ResourcePackEntry> packs = new ArrayList<>();
		for (Pack pack : repository.getAvailablePacks()) {
			// Only ids beginning with file/ are listed, the prefix the game gives packs loaded
			// from the resource pack folder.
			if (!isManagedResourcePack(pack)) {
				continue;
			}
			String id = pack.getId();
			packs.add(new ResourcePackEntry(
					id,
					pack.getTitle().getString(),
					selected.contains(id),
					pack.isRequired()
			));
		}
		// Enabled packs first (reversed applies only to this key), then case-insensitive label,
		// then id to break ties.
		packs.sort(Comparator
				.comparing(ResourcePackEntry::enabled).reversed()
				.thenComparing(ResourcePackEntry::label, String.CASE_INSENSITIVE_ORDER)
				.thenComparing(ResourcePackEntry::id));
		return packs;
	}

	public static boolean togglePack(Minecraft client, String packId) {
		if (client == null || packId == null || packId.isBlank()) {
			return false;
		}
		PackRepository repository = client.getResourcePackRepository();
		Pack pack = repository.getPack(packId);
		// Required packs cannot be toggled, and unknown ids are refused.
		if (pack == null || pack.isRequired()) {
			return false;
		}

		boolean enabled = repository.getSelectedIds().contains(packId);
		// A reload is only scheduled when the repository reports a change.
		boolean changed = enabled ? repository.removePack(packId) : repository.addPack(packId);
		if (changed) {
			requestReload();
		}
		return changed;
	}

	private static boolean isManagedResourcePack(Pack pack) {
		return pack.getId().startsWith("file/");
	}

	private static void requestReload() {
		reloadPending = true;
		// Each new request pushes the 250 ms deadline back.
		reloadAfterMillis = System.currentTimeMillis() + 250L;
	}

	public record ResourcePackEntry(String id, String label, boolean enabled, boolean required) {
	}
}
