// Plain stand-in for the Umeng update SDK's update answer.
package com.umeng.update;

public class UpdateResponse {
}
