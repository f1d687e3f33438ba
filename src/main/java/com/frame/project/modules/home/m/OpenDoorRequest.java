package com.frame.project.modules.home.m;

/**
 * id is a boxed Long, so it can be null when left unset.
 */
public class OpenDoorRequest  {

    /**
     * id : integer //id
     * open_token : string //开门钥匙
     */


    public Long id;   //要打开门的设备id

    public String open_token;//设备token



}
