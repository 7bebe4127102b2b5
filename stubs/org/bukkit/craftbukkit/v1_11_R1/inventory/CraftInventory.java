// Stand-in for the Spigot 1.11 server (see README), not the server.
package org.bukkit.craftbukkit.v1_11_R1.inventory;

import java.io.PrintStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Objects;
import java.util.stream.Collectors;

import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

/** A player's inventory (storage slots, the first one held in hand, and a helmet), or an ender chest. */
public class CraftInventory implements PlayerInventory
{
	private final PrintStream out;
	private final String title;
	private final ItemStack[] slots = new ItemStack[36];
	private ItemStack helmet;

	public CraftInventory(PrintStream out, String title)
	{
		this.out = out;
		this.title = title;
	}

	public ItemStack getItem(int index)
	{
		return slots[index];
	}

	public void setItem(int index, ItemStack item)
	{
		slots[index] = item;
		changed();
	}

	/**
	 * Unlike Bukkit, which merges items into matching stacks up to the maximum stack size, this
	 * stub puts each item whole into the first empty slot.
	 */
	public HashMap<Integer, ItemStack> addItem(ItemStack... items)
	{
		HashMap<Integer, ItemStack> left = new HashMap<>();
		for (int i = 0; i < items.length; i++)
		{
			int free = Arrays.asList(slots).indexOf(null);
			if (free < 0)
			{
				left.put(i, items[i]);
			}
			else
			{
				slots[free] = items[i];
			}
		}
		changed();
		return left;
	}

	public void clear()
	{
		Arrays.fill(slots, null);
		helmet = null;
		out.println("* " + title + " cleared");
	}

	private void changed()
	{
		out.println("* " + title + " " + Arrays.stream(slots).filter(Objects::nonNull).collect(Collectors.toList()));
	}

	public ItemStack getHelmet()
	{
		return helmet;
	}

	public void setHelmet(ItemStack helmet)
	{
		this.helmet = helmet;
		out.println("* " + title + " helmet " + helmet);
	}

	@Override
	public String toString()
	{
		return title;
	}
}
