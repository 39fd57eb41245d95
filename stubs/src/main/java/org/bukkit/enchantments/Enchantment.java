// Stand-in for org.bukkit.enchantments.Enchantment: the enchantments PelteTec uses, by their 1.7 names.
package org.bukkit.enchantments;

public enum Enchantment {
    ARROW_DAMAGE, ARROW_INFINITE, DAMAGE_ALL, DIG_SPEED, DURABILITY, KNOCKBACK, LOOT_BONUS_BLOCKS,
    PROTECTION_ENVIRONMENTAL
}
