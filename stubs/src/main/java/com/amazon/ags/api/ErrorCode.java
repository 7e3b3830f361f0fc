// Stand-in for the Amazon GameCircle SDK: why a request or a sync failed.
package com.amazon.ags.api;

public enum ErrorCode
{
	SERVICE_NOT_READY, FEATURE_NOT_ENABLED, INVALID_ARGUMENT, NO_DATA
}
