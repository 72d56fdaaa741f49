// Stand-in for the Bukkit API: a block with a type id and a data value.
package org.bukkit.block;

import org.bukkit.Location;

public class Block {
	private final Location location;
	private int typeId;
	private byte data;

	public Block(Location location) {
		this.location = location;
	}

	public int getTypeId() {
		return typeId;
	}

	public void setTypeId(int typeId) {
		this.typeId = typeId;
	}

	public byte getData() {
		return data;
	}

	public void setData(byte data) {
		this.data = data;
	}

	public Location getLocation() {
		return location;
	}
}
