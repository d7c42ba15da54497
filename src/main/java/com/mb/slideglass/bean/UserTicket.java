/*
 * Serializable value holder for one ticket record. The constructor sets all ten String fields
 * together, and each field can then be read or replaced through its getter and setter. Every field
 * is kept as text, including the count and the times, so nothing is parsed or validated here.
 */
package com.mb.slideglass.bean;

import java.io.Serializable;

/**
 * Serializable lets the whole record be written by Java serialization, since each of its ten
 * fields is a String.
 */
public class UserTicket implements Serializable {
	private String SeqNo;
	private String Title;
	private String TicketType;
	/**
	 * Held as text rather than a number, so any arithmetic needs the caller to parse it first.
	 */
	private String Count;
	private String StartTime;
	private String EndTime;
	private String Location;
	private String ExhibitionTime;
	private String userName;
	private String Phone;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPhone() {
		return Phone;
	}

	public void setPhone(String phone) {
		Phone = phone;
	}

	public String getExhibitionTime() {
		return ExhibitionTime;
	}

	public void setExhibitionTime(String exhibitionTime) {
		ExhibitionTime = exhibitionTime;
	}

	/**
	 * Takes all ten values in field order and stores each one as given, nulls included. There is
	 * no no-argument constructor, so every instance is built through this call.
	 */
	public UserTicket(String seqNo, String title, String ticketType,
			String count, String startTime, String endTime, String location,
			String exhibitionTime, String userName, String phone) {
		super();
		SeqNo = seqNo;
		Title = title;
		TicketType = ticketType;
		Count = count;
		StartTime = startTime;
		EndTime = endTime;
		Location = location;
		ExhibitionTime = exhibitionTime;
		this.userName = userName;
		Phone = phone;
	}

	public String getSeqNo() {
		return SeqNo;
	}

	public void setSeqNo(String seqNo) {
		SeqNo = seqNo;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public String getTicketType() {
		return TicketType;
	}

	public void setTicketType(String ticketType) {
		TicketType = ticketType;
	}

	public String getCount() {
		return Count;
	}

	public void setCount(String count) {
		Count = count;
	}

	public String getStartTime() {
		return StartTime;
	}

	public void setStartTime(String startTime) {
		StartTime = startTime;
	}

	public String getEndTime() {
		return EndTime;
	}

	public void setEndTime(String endTime) {
		EndTime = endTime;
	}

	public String getLocation() {
		return Location;
	}

	public void setLocation(String location) {
		Location = location;
	}

}
