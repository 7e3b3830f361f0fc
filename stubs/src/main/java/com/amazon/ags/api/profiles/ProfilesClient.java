// Stand-in for the Amazon GameCircle SDK: the local player's profile; no player is signed in until a
// test's own setAlias call names one.
package com.amazon.ags.api.profiles;

import com.amazon.ags.api.AGResponseHandle;
import com.amazon.ags.api.AmazonGamesClient;
import com.amazon.ags.api.ErrorCode;

public class ProfilesClient
{
	private final AmazonGamesClient games;
	private String alias;

	public ProfilesClient(AmazonGamesClient games)
	{
		this.games = games;
	}

	/** For a test's own call: the signed-in player's alias (null: nobody). */
	public void setAlias(String alias)
	{
		this.alias = alias;
	}

	public AGResponseHandle<RequestPlayerProfileResponse> getLocalPlayerProfile(Object... userData)
	{
		ErrorCode error = games.refusal(null);
		if (error == null && alias == null)
		{
			error = ErrorCode.NO_DATA;
		}
		return new AGResponseHandle<RequestPlayerProfileResponse>(new RequestPlayerProfileResponse(error, error == null ? new Player(alias) : null));
	}
}
