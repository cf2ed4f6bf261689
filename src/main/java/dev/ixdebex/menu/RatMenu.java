/*
 * Builds a container menu over a rat's bag: bag storage, the player's inventory, one-item charm
 * and upgrade slots, ghost filter slots, and a 3x3 crafting grid with a result slot. Slots are
 * added in that fixed order, so the index ranges bounded by bagSize, charmStart, filterStart,
 * craftStart and resultIndex split the slot list. The server opens it through open and sends a
 * Data record, so the client can build the same layout without an entity. Button ids are
 * dispatched in clickMenuButton, and clicks on filter slots skip normal slot handling. Data slots
 * carry the open filter, the crafting panel state, chattiness and camp readiness to the client.
 */
package dev.ixdebex.menu;

import dev.ixdebex.Charm;
import dev.ixdebex.IxdeBex;
import dev.ixdebex.ModComponents;
import dev.ixdebex.ModMenus;
import dev.ixdebex.RatUpgrade;
import dev.ixdebex.compat.Backpacks;
import dev.ixdebex.entity.Chattiness;
import dev.ixdebex.entity.RatEntity;
import dev.ixdebex.item.CharmItem;
import dev.ixdebex.storage.BagContainer;
import dev.ixdebex.storage.BagContents;

import io.netty.buffer.ByteBuf;

import java.util.function.IntSupplier;

import net.fabricmc.fabric.api.menu.v1.ExtendedMenuProvider;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.game.ClientboundContainerSetSlotPacket;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerInput;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.inventory.DataSlot;
import net.minecraft.world.inventory.ResultContainer;
import net.minecraft.world.inventory.ResultSlot;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.inventory.TransientCraftingContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeType;

import org.jspecify.annotations.Nullable;

/**
 * The bag GUI of a handy rat: bag storage, player inventory, charm slots, charm filters and an optional crafting grid.
 * The client builds it through {@link #RatMenu(int, Inventory, Data)} without a rat; the server one holds the rat and its bag.
 */
public class RatMenu extends AbstractContainerMenu {
    public static final int CHARM_PANEL_X = 179;
    public static final int CHARM_PANEL_WIDTH = 44;
    public static final int BUTTON_WIDTH = 11;

    public static final int FILTER_PANEL_X = 226;
    public static final int FILTER_PANEL_WIDTH = 62;
    public static final int FILTER_PANEL_HEIGHT = 76;
    public static final int FILTER_COLUMNS = 3;
    public static final int PANEL_Y = 13;

    public static final int CRAFT_PANEL_WIDTH = 116;
    /**
     * -116 - 24 = -140, so the crafting panel sits left of the x origin the bag slots also use;
     * CRAFT_GRID_X (-132) lies 8 pixels inside it.
     */
    public static final int CRAFT_PANEL_X = -CRAFT_PANEL_WIDTH - 24;
    public static final int CRAFT_PANEL_HEIGHT = 68;
    public static final int CRAFT_GRID_X = -132;
    public static final int CRAFT_GRID_Y = 20;
    public static final int CRAFT_RESULT_X = -50;
    public static final int CRAFT_RESULT_Y = 38;
    /**
     * Distance in blocks; stillValid compares its square with the player's squared distance to the
     * rat.
     */
    public static final double REACH = 16;

    /** Menu button ids. 0..N-1 toggle a charm's enabled state; {@code 100 + slot} opens that charm's filter. */
    public static final int BUTTON_TOGGLE = 0;

    /**
     * Filter ids are 100 plus the charm slot, so they stay apart from toggle ids only while there
     * are fewer than 100 charm slots; the single-action buttons start at 200.
     */
    public static final int BUTTON_FILTER = 100;
    public static final int BUTTON_SORT = 200;
    public static final int BUTTON_STORE_INVENTORY = 201;
    public static final int BUTTON_TAKE_ALL = 202;
    public static final int BUTTON_CHATTINESS = 203;
    public static final int BUTTON_CAMP = 204;
    public static final int BUTTON_CRAFTING = 205;

    /**
     * Icon CharmSlot shows while empty.
     */
    private static final Identifier EMPTY_CHARM_SLOT = IxdeBex.id("container/slot/charm");

    private final Data data;
    private final @Nullable RatEntity rat;
    /**
     * The rat's bag stack at construction; stillValid and the sharing check compare it by
     * reference. Null on the client.
     */
    private final @Nullable ItemStack bag;
    private final BagContainer storage;
    private final BagContainer charms;

    /**
     * Layout sent from server to client when the menu opens; rows gives bagSize (rows * 9) and
     * charmSlots the number of charm slots.
     */
    public record Data(
            int entityId,
            int rows,
            int charmSlots) {
        /**
         * Encodes the three fields as var-ints in declaration order.
         */
        public static final StreamCodec<ByteBuf, Data> STREAM_CODEC = StreamCodec.composite(
                ByteBufCodecs.VAR_INT, Data::entityId,
                ByteBufCodecs.VAR_INT, Data::rows,
                ByteBufCodecs.VAR_INT, Data::charmSlots,
                Data::new);
    }

    /** Ghost contents of the open charm's filter, seeded from the charm's component. Edits arrive as clicks on the filter slots. */
    private final SimpleContainer filter = new SimpleContainer(CharmItem.FILTER_SIZE);

    /**
     * Charm slot whose filter is shown, or -1 when none; synced so FilterSlot.isActive gives the
     * same answer on the client.
     */
    private final DataSlot openFilter = DataSlot.standalone();
    /**
     * Chattiness ordinal, read through a LiveSlot so the client sees the server's value.
     */
    private final DataSlot chattiness;
    /**
     * 1 when the rat can make camp, 0 when not.
     */
    private final DataSlot campReady;

    /** 1 while the crafting panel is open, 0 otherwise. */
    private final DataSlot craftingOpen = DataSlot.standalone();

    /** The player viewing the menu. */
    private final Player player;

    /**
     * The grid is tied to this menu, so its changes reach slotsChanged; its items are never stored
     * and go back to the player via clearContainer.
     */
    private final CraftingContainer craftSlots = new TransientCraftingContainer(this, 3, 3);
    private final ResultContainer resultSlots = new ResultContainer();

    private final int craftStart;
    private final int resultIndex;

    /** The charm the filter is opened for. {@link #editFilter} writes the filter into its component and
     * {@link #clicked} closes the filter once the charm leaves its slot. */
    private @Nullable ItemStack filterCharm;

    /**
     * Example with 3 rows and 4 charm slots: bag slots 0-26, player slots 27-62, charmStart 63,
     * filterStart 67, then craftStart is 67 plus FILTER_SIZE and resultIndex is craftStart + 9.
     */
    private final int bagSize;
    private final int charmStart;
    private final int filterStart;

    /** Client-side constructor used by the menu type. */
    public RatMenu(int containerId, Inventory inventory, Data data) {
        // A null rat leaves bag null and makes both live data slots fall back to the values the
        // server last sent.
        this(containerId, inventory, data, null);
    }

    private RatMenu(int containerId, Inventory inventory, Data data, @Nullable RatEntity rat) {
        super(ModMenus.RAT, containerId);
        this.data = data;
        this.rat = rat;
        this.bag = rat != null ? rat.getBag() : null;
        this.player = inventory.player;
        // For example 3 rows give 27 bag slots.
        this.bagSize = data.rows() * 9;
        // A second viewer of the same bag shares the open menu's containers, so neither works on a
        // stale copy. On the client bag is null, so both containers are built without a backing stack.
        RatMenu shared = null;
        // A matching menu must hold the same rat and the same bag stack, so a swapped bag gets
        // fresh containers instead of the old ones.
        if (rat != null) for (Player viewer : rat.level().players()) {
            if (viewer.containerMenu instanceof RatMenu menu && menu.rat == rat && menu.bag == bag) shared = menu;
        }
        this.charms = shared != null ? shared.charms : new BagContainer(data.charmSlots(), bag, ModComponents.CHARMS);
        this.storage = shared != null ? shared.storage
                : new BagContainer(bagSize, bag, ModComponents.BAG_CONTENTS, () -> hasUpgrade(RatUpgrade.STACK));

        // -1 means no filter is open; the flags are set before being registered as data slots.
        this.openFilter.set(-1);
        addDataSlot(openFilter);
        craftingOpen.set(0);
        addDataSlot(craftingOpen);
        // On the server the ordinal is never negative; on the client the supplier returns -1, so
        // get returns the synced value.
        chattiness = addDataSlot(new LiveSlot(() -> rat != null ? rat.getChattiness().ordinal() : -1));
        campReady = addDataSlot(new LiveSlot(() -> rat != null ? (rat.canMakeCamp() ? 1 : 0) : -1));

        // Bag storage
        for (int i = 0; i < data.rows(); ++i) {
            for (int j = 0; j < 9; ++j) {
                // Slot index j + i * 9 at x 8 + j * 18; for example row 1, column 2 is index 11 at
                // (44, 36).
                addSlot(new Slot(storage, j + i * 9, 8 + j * 18, 18 + i * 18) {
                    @Override
                    public boolean mayPlace(ItemStack stack) {
                        return BagContainer.canStore(stack);
                    }

                    @Override
                    public int getMaxStackSize(ItemStack stack) {
                        // Defers wholly to the container rather than capping at the item's own
                        // stack size, so the bag's own limit decides.
                        return container.getMaxStackSize(stack);
                    }
                });
            }
        }

        // Player inventory
        final int inventoryY = data.rows * 18 + 31;
        // Main inventory, indices 9-35, placed below the bag: with 3 rows inventoryY is 3 * 18 +
        // 31 = 85. In menu order these follow the bag at bagSize..bagSize+26.
        for (int i = 0; i < 3; ++i) {
            for (int j = 0; j < 9; ++j) {
                addSlot(new Slot(inventory, j + i * 9 + 9, 8 + j * 18, inventoryY + i * 18));
            }
        }
        // Hotbar, inventory indices 0-8, becomes menu slots bagSize+27..bagSize+35;
        // BUTTON_STORE_INVENTORY stops before these.
        for (int i = 0; i < 9; ++i) {
            addSlot(new Slot(inventory, i, 8 + i * 18, inventoryY + 58));
        }

        // Charms and upgrades
        charmStart = slots.size();
        for (int i = 0; i < data.charmSlots(); ++i) {
            // One slot per charm slot of the bag tier, stacked 18 pixels apart down the charm
            // panel.
            addSlot(new CharmSlot(charms, i, CHARM_PANEL_X + 8, PANEL_Y + 8 + i * 18));
        }

        // Filter slots hold ghost copies in a container of their own; they can't be taken or placed into,
        // clicks on them are handled by clickFilter.
        filterStart = slots.size();
        for (int i = 0; i < CharmItem.FILTER_SIZE; ++i) {
            // i % FILTER_COLUMNS picks the column and i / FILTER_COLUMNS the row; for example i =
            // 4 lands at column 1, row 1.
            addSlot(new FilterSlot(filter, i, FILTER_PANEL_X + 8 + i % FILTER_COLUMNS * 18, PANEL_Y + 18 + i / FILTER_COLUMNS * 18));
        }

        // Crafting panel
        craftStart = slots.size();
        for (int i = 0; i < 3; ++i) {
            for (int j = 0; j < 3; ++j) {
                // Grid slots hide and ignore input while the panel is closed or the crafting
                // upgrade is absent or disabled.
                addSlot(new Slot(craftSlots, j + i * 3, CRAFT_GRID_X + j * 18, CRAFT_GRID_Y + i * 18) {
                    @Override
                    public boolean isActive() {
                        return isCraftingOpen();
                    }
                });
            }
        }
        // Added last, so resultIndex is the final slot index and every slot from craftStart up
        // belongs to crafting.
        resultIndex = slots.size();
        addSlot(new ResultSlot(player, craftSlots, resultSlots, 0, CRAFT_RESULT_X, CRAFT_RESULT_Y) {
            @Override
            public boolean isActive() {
                return isCraftingOpen();
            }
        });
    }

    public static void open(ServerPlayer player, RatEntity rat) {
        final ItemStack bag = rat.getBag();
        // Without a bag or a tier there is no layout to send, so nothing opens.
        if (bag.isEmpty() || rat.getBagTier() == null) return;
        // The same Data drives both sides, so client and server build the same slot indices.
        final var data = new Data(rat.getId(), rat.getBagTier().rows, rat.getBagTier().charmSlots());
        player.openMenu(new ExtendedMenuProvider<Data>() {
            @Override
            public Data getScreenOpeningData(ServerPlayer serverPlayer) {
                return data;
            }

            @Override
            public Component getDisplayName() {
                // A named rat titles the menu with its name; otherwise the bag item's name is
                // used.
                return rat.hasCustomName() ? rat.getDisplayName() : bag.getHoverName();
            }

            @Override
            public AbstractContainerMenu createMenu(int containerId, Inventory inventory, Player menuPlayer) {
                return new RatMenu(containerId, inventory, data, rat);
            }
        });
    }

    public Data data() {
        return data;
    }

    public @Nullable RatEntity rat() {
        return rat;
    }

    public @Nullable ItemStack bag() {
        return bag;
    }

    public BagContainer storage() {
        return storage;
    }

    public BagContainer charms() {
        return charms;
    }

    public int bagSize() {
        return bagSize;
    }

    public int charmStart() {
        return charmStart;
    }

    public int filterStart() {
        return filterStart;
    }

    public int openFilter() {
        return openFilter.get();
    }

    public Chattiness chattiness() {
        return Chattiness.byId(chattiness.get());
    }

    public boolean campReady() {
        return campReady.get() == 1;
    }

    public boolean hasUpgrade(RatUpgrade upgrade) {
        // The first charm holding the upgrade decides, even when it is disabled;
        // CharmSlot.mayPlace keeps one upgrade type from sitting in two slots.
        for (ItemStack stack : charms.getItems()) {
            if (Backpacks.upgradeOf(stack) == upgrade) return Backpacks.isEnabled(stack);
        }
        return false;
    }

    public boolean isCraftingOpen() {
        // Both parts are needed: disabling or removing the upgrade hides the panel even while the
        // flag is still 1.
        return craftingOpen.get() == 1 && hasUpgrade(RatUpgrade.CRAFTING);
    }

    @Override
    public boolean stillValid(Player player) {
        // The client has no rat and leaves the closing decision to the server.
        if (rat == null) return true;
        // The bag is compared by reference, so swapping the rat's bag invalidates the menu. REACH *
        // REACH is the squared distance for REACH blocks.
        return rat.isAlive() && rat.canAccess(player) && rat.getBag() == bag && player.distanceToSqr(rat) < REACH * REACH;
    }

    @Override
    public boolean clickMenuButton(Player player, int buttonId) {
        final int charmCount = charms.getContainerSize();

        // Toggle enable/disable for charms and toggleable upgrades
        if (buttonId >= BUTTON_TOGGLE && buttonId < BUTTON_TOGGLE + charmCount) {
            final var slot = buttonId - BUTTON_TOGGLE;
            final var charm = charms.getItem(slot);
            var upgrade = Backpacks.upgradeOf(charm);
            // Upgrades are tested first and toggle through Backpacks; plain charms carry
            // CHARM_DISABLED only while disabled.
            if (upgrade != null && upgrade.toggleable()) {
                Backpacks.toggle(charm);
                // The stack was changed in place, so the container is marked changed by hand.
                charms.setChanged();
                return true;
            } else if (charm.getItem() instanceof CharmItem item) {
                if (CharmItem.isEnabled(charm)) charm.set(ModComponents.CHARM_DISABLED, true);
                else charm.remove(ModComponents.CHARM_DISABLED);
                charms.setChanged();
                // Toggling a courier charm either way calls resumeCourier on the rat.
                if (rat != null && item.charm() == Charm.COURIER) rat.resumeCourier();
                return true;
            }
            // An empty slot or a non-charm item rejects the button.
            return false;
        }

        // Open filter GUI for a charm
        if (buttonId >= BUTTON_FILTER && buttonId < BUTTON_FILTER + charmCount) {
            final var slot = buttonId - BUTTON_FILTER;
            final var charm = charms.getItem(slot);
            if (charm.getItem() instanceof CharmItem item && item.charm().filterable()) {
                // Pressing the filter button of the charm already open closes its filter.
                if (openFilter.get() == slot) closeFilter();
                else openFilter(slot, charm);
                return true;
            }
            return false;
        }

        switch (buttonId) {
            case BUTTON_SORT -> storage.sort();
            case BUTTON_STORE_INVENTORY -> {
                // Move the main inventory (not the hotbar) into the bag.
                for (int i = bagSize; i < bagSize + 27; i++) {
                    final var slot = slots.get(i);
                    if (slot.hasItem() && BagContainer.canStore(slot.getItem())) {
                        slot.set(storage.insert(slot.getItem()));
                    }
                }
            }
            case BUTTON_TAKE_ALL -> {
                for (int i = 0; i < bagSize; i++) {
                    final var slot = slots.get(i);
                    if (slot.hasItem()) {
                        // A copy is moved and the leftover written back through slot.set; for
                        // example 64 items with room for 40 leave 24 in the bag.
                        final var stack = slot.getItem().copy();
                        moveItemStackTo(stack, bagSize, bagSize + 36, false);
                        slot.set(stack);
                    }
                }
            }
            case BUTTON_CHATTINESS -> {
                if (rat != null) rat.setChattiness(rat.getChattiness().next());
            }
            case BUTTON_CAMP -> {
                if (rat != null && player instanceof ServerPlayer p && rat.makeCamp(p)) {
                    // The menu closes only when makeCamp reports success.
                    p.closeContainer();
                }
            }
            case BUTTON_CRAFTING -> {
                if (isCraftingOpen()) {
                    craftingOpen.set(0); // Close if opened
                    // Closing the panel hands the grid's items back to the player.
                    clearContainer(player, craftSlots);
                } else {
                    if (hasUpgrade(RatUpgrade.CRAFTING)) {
                        craftingOpen.set(1); // Open if the crafting upgrade is enabled
                    } else return false;
                }
            }
            default -> {
                return false;
            }
        }
        return true;
    }

    private void openFilter(int charmSlot, ItemStack charm) {
        openFilter.set(charmSlot);
        // The charm is kept by reference so clicked can spot it leaving its slot.
        filterCharm = charm;
        final var items = filter.getItems();
        for (int i = 0; i < items.size(); i++) {
            items.set(i, ItemStack.EMPTY);
        }
        // A charm without a filter component uses BagContents.EMPTY, leaving every slot blank
        // after the clear above.
        charm.getOrDefault(ModComponents.FILTER, BagContents.EMPTY).copyInto(items);
    }

    private void closeFilter() {
        openFilter.set(-1);
        filterCharm = null;
        final var items = filter.getItems();
        for (int i = 0; i < items.size(); i++) {
            items.set(i, ItemStack.EMPTY);
        }
    }

    private void clickFilter(int slot, ContainerInput input) {
        // Clicks do nothing while no filter is open.
        if (openFilter.get() < 0) return;
        final var carried = getCarried();
        // Shift-click or a click with an empty cursor clears the filter slot.
        if (input == ContainerInput.QUICK_MOVE || (input == ContainerInput.PICKUP && carried.isEmpty())) {
            editFilter(slot, ItemStack.EMPTY);
        } else if (input == ContainerInput.PICKUP) {
            // Matching is by item type only, so an item already in the filter cannot be added a
            // second time.
            for (ItemStack stack : filter.getItems()) {
                if (ItemStack.isSameItem(stack, carried)) return;
            }
            // The ghost is a one-count copy; the carried stack is left untouched.
            editFilter(slot, carried.copyWithCount(1));
        }
    }

    private void editFilter(int slot, ItemStack ghost) {
        filter.getItems().set(slot, ghost);
        if (filterCharm != null) {
            // The component is rebuilt from all filter slots on each edit; an all-empty filter
            // removes it instead of storing an empty one.
            final var contents = BagContents.of(filter.getItems());
            if (contents.isEmpty()) filterCharm.remove(ModComponents.FILTER);
            else filterCharm.set(ModComponents.FILTER, contents);
            charms.setChanged();
        }
        // Filter slots are outside normal click handling, so changes are pushed to the client
        // here.
        broadcastChanges();
    }

    @Override
    public void clicked(int slotIndex, int buttonNum, ContainerInput containerInput, Player player) {
        // Filter slot indices run from filterStart to filterStart + FILTER_SIZE - 1.
        if (slotIndex >= filterStart && slotIndex < filterStart + CharmItem.FILTER_SIZE) {
            clickFilter(slotIndex - filterStart, containerInput);
            return;
        }
        super.clicked(slotIndex, buttonNum, containerInput, player);
        // Close the filter once its charm has left the slot
        int open = openFilter.get();
        // Identity check, run only on the server: moving, taking or swapping the charm closes its
        // filter.
        if (open >= 0 && charms.getItem(open) != filterCharm && rat != null) closeFilter();
        // Clear the crafting slots if the upgrade is missing
        if (rat != null && !hasUpgrade(RatUpgrade.CRAFTING)) {
            if (!craftSlots.isEmpty()) {
                craftingOpen.set(0);
                clearContainer(player, craftSlots);
            }
        }
    }

    @Override
    public void slotsChanged(Container container) {
        // Only the server computes the result; the client receives it through the packet below.
        if (container == craftSlots && player instanceof ServerPlayer serverPlayer) {
            final var level = serverPlayer.level();
            final var input = craftSlots.asCraftInput();
            ItemStack result = ItemStack.EMPTY;
            var recipe = level.getServer().getRecipeManager().getRecipeFor(RecipeType.CRAFTING, input, level);
            // If the result container does not accept the recipe for this player, the result stays
            // empty.
            if (recipe.isPresent() && resultSlots.setRecipeUsed(serverPlayer, recipe.get())) {
                final var assembled = recipe.get().value().assemble(input);
                // An assembled item disabled by the level's feature flags yields no result.
                if (assembled.isItemEnabled(level.enabledFeatures())) result = assembled;
            }
            resultSlots.setItem(0, result);
            // Recording the value as the remote copy keeps a later broadcast from resending it;
            // the packet takes a fresh state id.
            setRemoteSlot(resultIndex, result);
            serverPlayer.connection.send(new ClientboundContainerSetSlotPacket(containerId, incrementStateId(), resultIndex, result));
        }
    }

    public int craftStart() {
        return craftStart;
    }

    public int resultIndex() {
        return resultIndex;
    }

    @Override
    public ItemStack quickMoveStack(Player player, int slotIndex) {
        final Slot slot = slots.get(slotIndex);
        // Filter slots (filterStart up to craftStart) never quick-move; an empty return ends the
        // move.
        if (!slot.hasItem() || (slotIndex >= filterStart && slotIndex < craftStart)) return ItemStack.EMPTY;
        final ItemStack stack = slot.getItem();
        final ItemStack original = stack.copy();
        final var startIndex = bagSize;
        final var endIndex = bagSize + 36;
        // The result goes to the player's inventory from the hotbar end first, then to the bag.
        if (slotIndex == resultIndex) {
            stack.getItem().onCraftedBy(stack, player);
            if (!moveItemStackTo(stack, startIndex, endIndex, true) && !moveItemStackTo(stack, 0, bagSize, false)) {
                return ItemStack.EMPTY;
            }
            slot.onQuickCraft(stack, original);
            if (stack.isEmpty()) {
                slot.setByPlayer(ItemStack.EMPTY);
            } else {
                slot.setChanged();
            }
            // If nothing moved, an empty return ends the quick move.
            if (stack.getCount() == original.getCount()) return ItemStack.EMPTY;
            slot.onTake(player, stack);
            player.drop(stack, false);
            return original;
        }
        // Grid slots go to the player's inventory, then to the bag.
        if (slotIndex >= craftStart) {
            if (!moveItemStackTo(stack, startIndex, endIndex, false) && !moveItemStackTo(stack, 0, bagSize, false)) {
                return ItemStack.EMPTY;
            }
        } else if (slotIndex < bagSize) {
            // Bag items go to the player's inventory, filling from the hotbar end.
            if (!moveItemStackTo(stack, startIndex, endIndex, true)) return ItemStack.EMPTY;
        } else if (slotIndex < endIndex) {
            // Charms and upgrades from the player's inventory try an empty charm slot first; only
            // one item moves there, else the stack goes to the bag.
            if (!((stack.getItem() instanceof CharmItem || Backpacks.upgradeOf(stack) != null) && moveIntoCharmSlot(stack))
                    && !moveItemStackTo(stack, 0, bagSize, false)) {
                return ItemStack.EMPTY;
            }
        } else if (!moveItemStackTo(stack, startIndex, endIndex, true)) return ItemStack.EMPTY;
        if (stack.isEmpty()) {
            slot.setByPlayer(ItemStack.EMPTY);
        } else {
            slot.setChanged();
        }
        return original;
    }

    private boolean moveIntoCharmSlot(ItemStack stack) {
        // Charm slots are charmStart up to filterStart; the first empty one that accepts the stack
        // takes a single item.
        for (int i = charmStart; i < filterStart; i++) {
            final Slot slot = slots.get(i);
            if (!slot.hasItem() && slot.mayPlace(stack)) {
                slot.setByPlayer(stack.split(1));
                return true;
            }
        }
        return false;
    }

    @Override
    public void removed(Player player) {
        // On the server the grid's items go back to the player and the rat's bag is synced.
        super.removed(player);
        if (rat != null) {
            clearContainer(player, craftSlots);
            rat.syncBag();
        }
    }

    /** A {@link DataSlot} whose server value comes from a supplier and whose client value is whatever the last update carried. */
    private static final class LiveSlot extends DataSlot {
        private final IntSupplier source;
        private int clientValue;

        LiveSlot(IntSupplier source) {
            this.source = source;
        }

        @Override
        public int get() {
            final int value = source.getAsInt();
            // A negative supplier value means no rat (client side), so the value last set by a
            // sync is returned; on the server clientValue is never read.
            return value >= 0 ? value : clientValue;
        }

        @Override
        public void set(int value) {
            this.clientValue = value;
        }
    }

    /**
     * Holds one item; mayPlace rejects a second copy of the same upgrade or charm type in another
     * slot, skipping its own slot so a swap in place still works.
     */
    private final class CharmSlot extends Slot {
        CharmSlot(Container container, int slot, int x, int y) {
            super(container, slot, x, y);
        }

        @Override
        public Identifier getNoItemIcon() {
            return EMPTY_CHARM_SLOT;
        }

        @Override
        public boolean mayPlace(ItemStack stack) {
            final var upgrade = Backpacks.upgradeOf(stack);
            if (upgrade != null) {
                for (int i = 0; i < charms.getContainerSize(); i++) {
                    if (i != getContainerSlot() && Backpacks.upgradeOf(charms.getItem(i)) == upgrade) return false;
                }
                return true;
            } else if (stack.getItem() instanceof CharmItem item) {
                final var charm = item.charm();
                for (int i = 0; i < charms.getContainerSize(); i++) {
                    if (i != getContainerSlot() && charms.getItem(i).getItem() instanceof CharmItem otherCharm && otherCharm.charm() == charm) {
                        return false;
                    }
                }
                return true;
            }
            return false;
        }

        @Override
        public boolean mayPickup(Player player) {
            // The stack upgrade stays while the bag holds oversized stacks.
            return Backpacks.upgradeOf(getItem()) != RatUpgrade.STACK || !storage.hasOversizedStacks();
        }

        @Override
        public int getMaxStackSize() {
            return 1;
        }
    }

    /**
     * Display-only slot: it never accepts or gives items, and clicks on it are handled in clicked
     * before reaching it.
     */
    private final class FilterSlot extends Slot {
        FilterSlot(Container container, int slot, int x, int y) {
            super(container, slot, x, y);
        }

        @Override
        public boolean isActive() {
            // Visible only while some charm's filter is open.
            return openFilter.get() >= 0;
        }

        @Override
        public boolean mayPlace(ItemStack stack) {
            return false;
        }

        @Override
        public boolean mayPickup(Player player) {
            return false;
        }

        @Override
        public int getMaxStackSize() {
            return 1;
        }
    }
}
