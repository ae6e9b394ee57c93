package com.fenvenor.yhdc.bean;

import org.litepal.crud.LitePalSupport;

/**
 * Table of downloaded chapters, registered with the user's database.
 */
public class DownloadChapter extends LitePalSupport {
}
