// Stand-in for the Amazon GameCircle SDK: the signed-in player.
package com.amazon.ags.api.profiles;

public class Player
{
	private final String alias;

	Player(String alias)
	{
		this.alias = alias;
	}

	public String getAlias()
	{
		return alias;
	}
}
