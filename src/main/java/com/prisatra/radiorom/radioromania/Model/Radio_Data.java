/*
 * Immutable holder for one station's name, description and image resource id, which are set once
 * in the constructor and read only through getters.
 */
package com.prisatra.radiorom.radioromania.Model;

public class Radio_Data {

private  String Radio_Name;
private String Radio_Description;
/**
 * The adapter passes this to ImageView.setImageResource, so it must be a drawable resource id.
 */
private int  Image_ID;

    public Radio_Data(String radio_Name, String radio_Description,int image_ID)
    {
        Radio_Name=radio_Name;
        Radio_Description=radio_Description;
        Image_ID=image_ID;
    }
    public String getRadio_Name() {
        return Radio_Name;
    }

    public String getRadio_Description() {
        return Radio_Description;
    }

    public int getImage_ID() {
        return Image_ID;
    }

}
