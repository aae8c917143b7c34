/*
 * Serializable account record with id, username, password, nickname, avatar image and role type;
 * every field but type has a setter. getNickOrUserName picks the name to show. isTeacher is static
 * and checks the user DsApplication holds rather than any User instance, so it needs a logged-in
 * user.
 */
package com.synovex.digitalschool.model;

import java.io.Serializable;

import android.content.Context;
import android.text.TextUtils;

import com.synovex.digitalschool.DsApplication;

/**
 * 用户. type is the role chosen at registration: 1 student, 2 teacher, 3 parent.
 */
public class User implements Serializable
{
	private String id;
	private String username;
	private String password;
	private String nickName;
	private String img;
	private int type;

	public String getId()
	{
		return id;
	}

	public void setId(String id)
	{
		this.id = id;
	}

	public String getUsername()
	{
		return username;
	}

	public void setUsername(String username)
	{
		this.username = username;
	}

	public String getPassword()
	{
		return password;
	}

	public void setPassword(String password)
	{
		this.password = password;
	}

	public String getNickName()
	{
		return nickName;
	}

	public void setNickName(String nickName)
	{
		this.nickName = nickName;
	}

	public String getImg()
	{
		return img;
	}

	public void setImg(String img)
	{
		this.img = img;
	}

	/**
	 * The nickname, or the user name when no nickname is set.
	 */
	public String getNickOrUserName()
	{
		// TextUtils.isEmpty treats null and "" alike, so e.g. nickName "" with username "s01"
		// returns "s01".
		return TextUtils.isEmpty(nickName) ? username : nickName;
	}

	/**
	 * Whether the logged-in user is a teacher.
	 */
	public static boolean isTeacher(Context context)
	{
		// getUser() is dereferenced directly, so this throws when no user is held.
		return DsApplication.getInstance().getUser().type == 2;
	}

}
