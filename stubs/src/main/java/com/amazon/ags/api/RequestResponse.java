// Stand-in for the Amazon GameCircle SDK: a request's answer, an error when errorCode is set.
package com.amazon.ags.api;

public class RequestResponse
{
	private final ErrorCode error;

	public RequestResponse(ErrorCode error)
	{
		this.error = error;
	}

	public boolean isError()
	{
		return error != null;
	}

	public ErrorCode getError()
	{
		return error;
	}
}
