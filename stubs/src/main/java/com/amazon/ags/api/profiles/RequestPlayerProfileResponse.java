// Stand-in for the Amazon GameCircle SDK: the answer to getLocalPlayerProfile.
package com.amazon.ags.api.profiles;

import com.amazon.ags.api.ErrorCode;
import com.amazon.ags.api.RequestResponse;

public class RequestPlayerProfileResponse extends RequestResponse
{
	private final Player player;

	RequestPlayerProfileResponse(ErrorCode error, Player player)
	{
		super(error);
		this.player = player;
	}

	public Player getPlayer()
	{
		return player;
	}
}
