// Stand-in for the Amazon GameCircle SDK: the handle a request returns; the answer is computed when the
// request is made and handed to the callback as soon as one is set.
package com.amazon.ags.api;

public class AGResponseHandle<T extends RequestResponse>
{
	private final T response;

	public AGResponseHandle(T response)
	{
		this.response = response;
	}

	public void setCallback(AGResponseCallback<T> callback)
	{
		callback.onComplete(response);
	}
}
