// Stand-in for the umeng social SDK's com.umeng.socialize.bean.SocializeEntity (a share's state).
package com.umeng.socialize.bean;

public class SocializeEntity {
}
