// Stand-in for the Amazon GameCircle SDK: the callback a request handle answers.
package com.amazon.ags.api;

public interface AGResponseCallback<T extends RequestResponse>
{
	void onComplete(T result);
}
