// Stand-in for the umeng update SDK's com.umeng.update.UpdateResponse (the update found).
package com.umeng.update;

public class UpdateResponse {
}
