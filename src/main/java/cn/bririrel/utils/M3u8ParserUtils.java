/*
 * Static helpers for turning a downloaded M3U8 playlist and its numbered segment files into a
 * local playlist, plus external-storage checks and size formatting. The methods fit together as
 * follows: getM3u8ToFlag picks marker lines from a playlist, geTimeSetTs and getTimeTotal turn
 * them into whole seconds, getFilesName lists the numeric segment files in ascending order,
 * getM3u8Head copies the leading lines, getStrNativePlaceM3U8 joins head, duration lines and local
 * paths, and getWriteStrToM3u8 saves the result. No state is kept between calls; every method
 * works only from its arguments, the file system and Android storage APIs.
 */
package cn.bririrel.utils;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * M3U8解析工具类
 */

public class M3u8ParserUtils {




    /**
     *读取文件
     * @return
     */
    public static List<String> getM3u8ToFlag(String m3uUrlPath,String ts){
        List<String>listTs =new ArrayList<String>();
        listTs.clear();
        File file = new File(m3uUrlPath);
        String str = null;
        FileInputStream inputStream =null;
        BufferedReader reader = null;

        try {
            inputStream =new FileInputStream(file);
            reader = new BufferedReader(new InputStreamReader(inputStream));
            // A line is kept when ts occurs anywhere in it, and lines stay in file order; an empty
            // ts matches every line. On a read error the trace is printed and whatever was
            // collected so far is returned, so a missing file gives an empty list.
            while((str=reader.readLine())!= null){
                if (str.contains(ts)) {
                    listTs.add(str);
                    Log.e("jsx====",str.toString()+"");
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            try {
                if (inputStream!=null){
                    inputStream.close();
                }
                if (reader!=null){
                    reader.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return  listTs;
    }

    /**
     * 根据时间截断ts
     * @param strTimes
     * @return
     */
    public static List<Integer> geTimeSetTs(List<String> strTimes){
        List<Integer> intTimes = new ArrayList<Integer>();
        for (int i = 0; i < strTimes.size(); i++) {
            // Only the text between the first and second colon is used, with commas removed, then
            // rounded to the nearest second: "#EXTINF:9.6," gives "9.6," then 9.6 then 10. A line
            // without a colon throws ArrayIndexOutOfBoundsException, and a non-numeric part throws
            // NumberFormatException.
            intTimes.add((int) Math.round(Double.parseDouble(strTimes.get(i).split(":")[1].replace(",",""))));
        }

        return intTimes;
    }
    /**
     * 分离码率
     * @param codeRate
     * @return
     */
    public static List<String> getcodeRate(List<String> codeRate){
        String str = null;
        List<String> strcodeRate = new ArrayList<String>();
        if (codeRate!=null&&codeRate.size()>0){
            for (int i = 0; i <codeRate.size(); i++) {
                str = getUrlName(codeRate.get(i)).replace(".m3u8","");
                strcodeRate.add(str);
            }
            return strcodeRate;
        }else {
            return strcodeRate;
        }

    }

    /**
     * 总时间
     * @param listTimes
     * @return
     */
    public static int getTimeTotal(List<Integer> listTimes){
        int timeTotal = 0;
        for (int i = 0; i < listTimes.size(); i++) {
            // The sum is held in an int, and a null element throws on unboxing.
            timeTotal +=listTimes.get(i);
        }
        return timeTotal;
    }
    /**
     * 读取文件名字
     * @return
     */
    public static List<Integer> getFilesName(String dateDel) {
        List<Integer>  listFileName = new ArrayList<Integer>();
        // 打开文件
        File dic = new File(dateDel);
        dic.exists();
        // 获取文件夹的文件
        File[] listFiles = dic.listFiles();
        // listFiles returns null when the path is not a readable directory, and the null check in
        // the loop condition then yields an empty result.
        for (int i = 0; listFiles != null && i < listFiles.length; i++) {
            // 判断当前文件是一个标准文件还是文件夹
            if (listFiles[i].isFile()) {
                // Only dotless file names count as segment numbers: "12" adds 12, while "12.ts" is
                // skipped. A dotless name that is not an integer throws NumberFormatException.
                if (!listFiles[i].getName().contains(".")){
                    listFileName.add(Integer.parseInt(listFiles[i].getName()));
                }
            } else if (listFiles[i].isDirectory()) {
                // 递归
                listFileName.addAll(getFilesName(listFiles[i].getPath()));
            }
        }

        return getListSort(listFileName);
    }

    /**
     * 本地拼接完整m3u8
     * @param nativeHead   m3u8的头部
     * @param timeOfsrc       每个ts的时间
     * @param nativeEnd     m3u8的尾部
     * @return
     */
    public static String getStrNativePlaceM3U8(String dateDel,String nativeHead, List<String> timeOfsrc,String nativeEnd,List<Integer> oneWriteStr) {
        StringBuffer stb =new StringBuffer();
        int countts=0;
        stb.append(nativeHead);
        // The count comes from oneWriteStr, so timeOfsrc needs at least as many entries or get
        // throws IndexOutOfBoundsException; countts always equals j. With dateDel "/sdcard/v",
        // ["#EXTINF:10,"] and [3], the body is "#EXTINF:10,\r\n/sdcard/v/3\r\n". The head is
        // appended as is, so it should end with a line break, as getM3u8Head output does.
        for (int j = 0; j < oneWriteStr.size(); j++) {
            stb.append(timeOfsrc.get(countts)+"\r\n");
            stb.append(dateDel+"/"+oneWriteStr.get(countts)+"\r\n");
            countts++;
        }
        stb.append(nativeEnd);

        return stb.toString();
    }

    /**
     * 将整理好的文件和播放地址写入到m3u8中
     * @param nativeM3u8
     *            本地拼接的m3u8
     * @param strm3u8
     *            保存的目录
     */
    public static  void getWriteStrToM3u8(String nativeM3u8, String strm3u8) {

        StringReader stringReader = new StringReader(nativeM3u8);
        BufferedReader bufferedReader = new BufferedReader(stringReader);

        FileWriter fileWriter = null;
        String line = "";
        try {
            fileWriter = new FileWriter(strm3u8);
            // readLine drops each \n, \r or \r\n ending, and every line is written back with \r\n,
            // so the last line gains an ending. FileWriter replaces any existing file and uses the
            // platform default charset.
            while ((line = bufferedReader.readLine()) != null) {
                fileWriter.write(line+"\r\n");

            }
        } catch (IOException e) {
            e.printStackTrace();
        }finally {
            try {
                if (stringReader!=null){
                    stringReader.close();
                }
                if (bufferedReader!=null){
                    bufferedReader.close();
                }
                if (fileWriter!=null){
                    fileWriter.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * 修改目录下以指定字符串结尾的文件名
     * @param oldm3u8  保存m3u8的目录
     * @param filterName  需要修改的字符串
     * @param restoreName 替换的字符串
     */
    public static void modifyTsName(String oldm3u8, String filterName, String restoreName) {
        File f = new File(oldm3u8);
        File[] files = f.listFiles();
        // If oldm3u8 is not a directory, files is null and this line throws NullPointerException.
        for (int i = 0; i < files.length; i++) {
            final File ff = files[i];
            if (ff.isDirectory()) {
                modifyTsName(ff.getPath(), filterName, restoreName);
            } else {
                String oldName = ff.getName();
                if (oldName.endsWith(filterName)) {
                    String newName = ff.getParent() + "/"
                            + oldName.substring(0, oldName.lastIndexOf(filterName)) + restoreName;
                    ff.renameTo(new File(newName));
                }
            }
        }
    }

    /**
     * 获取m3u8的头部
     * @param oldm3u8   m3u8的目录
     * @param line     到第几行获取
     * @return
     */
    @SuppressWarnings("resource")
    public static String getM3u8Head(String oldm3u8,int line){

        StringBuffer sbHead = new StringBuffer("");
        BufferedReader reader = null;
        try {
            File file = new File(oldm3u8);
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
            String tempString = null;
            int num = 0;
            // 一次读入一行，读满指定行数或读到文件结束为止
            while ((tempString = reader.readLine()) != null) {

                // The check comes before the count is raised, so exactly the first min(line, file
                // length) lines are kept, each ending in \r\n; a line of 0 or less gives an empty
                // string.
                if (num >= line) {
                    break;
                }

                num +=1;

                // 显示行号
                System.out.println("line   " + num + ":   " + tempString);
                sbHead.append(tempString+"\r\n");
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }

        return sbHead.toString();
    }

    /**
     * 截取下载url的名字
     * @param urlName 下载地址
     * @return 下载的tag
     */
    public static String getUrlName(String urlName){
        // Without a slash, lastIndexOf gives -1 and the start becomes 0, so the whole string is
        // returned; a trailing slash gives an empty string.
        int startindex = urlName.lastIndexOf("/")+1;
        return urlName.substring(startindex);
    }


    /**
     * 通过m3u8 url 截取的文件名（通过m3u8tag返回的下载文件名
     * @param modifyDicName
     * @return
     */
    public static String getDicNameByUrl(String modifyDicName){
        // Every dot is removed, not only the extension's: "a/seg.v1.m3u8" becomes "segv1m3u8".
        return getUrlName(modifyDicName).replace(".","");
    }

    /**
     * 判断文件夹是否存在
     * @param dicName 传入文件夹名字
     * @return 真假
     */
    public static boolean dicIsCreate(String dicName){
        boolean isCreate = false;
        File f = new File(dicName);
        // An existing empty file counts as not created, since its length is 0; File.length for a
        // directory depends on the system.
        if (f.exists()&&f.length()>0){
            isCreate = true;
        }
       return	isCreate;
    }

    /**
     * 排列ts顺序
     *
     * @param receptionList
     *            乱序的ts链表
     * @return
     */
    private static List<Integer> getListSort(List<Integer> receptionList) {
        List<Integer> listSort = new ArrayList<Integer>();
        // Collections.sort reorders the caller's list in place, and a copy is returned; null
        // elements throw.
        Collections.sort(receptionList);
        for (int i = 0; i < receptionList.size(); i++) {
            listSort.add(receptionList.get(i));
        }
        return listSort;
    }

    /**
     * 获取list总个数
     * @param list 集合
     * @return
     */
    public static int getCount(List<String> list){
        return list.size();
    }

    /**
     * mkdirs()
     * @param download  创建的目录
     */
    public static  void getMkdir(String download){
        File file=null;
        try {
             // new File throws only on a null path, which this catch turns into an early return.
             // mkdirs also creates missing parent folders.
             file = new File(download);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        try {
            if (!file.exists()) {

                file.mkdirs();

                }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * 创建文件夹
     */
    public static boolean createDicToSdk(String dicName) {
        boolean isCreateDic =false;
        // The result is true whenever storage is mounted, even if mkdirs does not create the
        // folder.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            File sdDir = null;
            sdDir = Environment.getExternalStorageDirectory();// 获取根目录
            String str = sdDir.getPath();//获取目录地址
            str +="/"+dicName;
            File file = new File(str);
            //判断文件是否已经存在
            if(!file.exists()){
                //不存在创建
                file.mkdirs();
            }
            isCreateDic = true;
        }
        return isCreateDic;
    }

    /**
     * 文件删除
     *
     * @param sPath 文件路径
     */
    public static void deleteFile(String sPath) {
        File file = new File(sPath);
        // 路径为文件且存在则进行删除
        if (file.isFile() && file.exists()) {
            file.delete();
        }
    }

    /** 
     * 验证sd卡是否存在 
     */  
    public static boolean getExistSDCard() {
        if (Environment.getExternalStorageState()
                .equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else
            return false;
    }

    /**
     * 获取路径下的可用空间
     * @param path 路径
     * @param context 上下文
     * @return
     */
    public static String getAvailableSpace(String path,Context context){
        Log.e("jsx===getTotalSpace==",path+"");
        if (path == null || path.equals("")) {
            return "";
        }
        String space = "";
        long blockSize = 0;
        long availableBlocks = 0;
        try {
            // StatFs throws for a path it cannot stat; the empty catch then returns "". The block
            // count is widened to long before multiplying, so the product does not wrap at int
            // range.
            StatFs fs = new StatFs(path);
            availableBlocks = fs.getAvailableBlocks();
            blockSize = fs.getBlockSize();
            // formatFileSize turns the byte count into a short, locale-aware string with a unit.
            space = android.text.format.Formatter.formatFileSize(context, availableBlocks * blockSize);
        } catch (Exception e) {
        }
        return space;
    }

    /**
     * 获取路径下的可用空间(字节)
     * @param path 路径
     * @param context 上下文
     * @return
     */
    public static  long getAvailableSize(String path,Context context){
        Log.e("jsx===getTotalSpace==",path+"");
        if (path == null || path.equals("")) {
            return 0;
        }
        long space = 0;
        long blockSize = 0;
        long availableBlocks = 0;
        try {
            StatFs fs = new StatFs(path);
            availableBlocks = fs.getAvailableBlocks();
            blockSize = fs.getBlockSize();
            // Raw bytes for callers that compare sizes, with 0 for an empty path or a failed
            // StatFs.
            space = availableBlocks * blockSize;
        } catch (Exception e) {
        }
        return space;
    }

    /**
     * 获取路径的上的总记忆体大小
     * @param path  路径
     * @param context 上下文
     * @return
     */
    public static String getTotalSpace(String path,Context context){
        Log.e("jsx===getTotalSpace==",path+"");
        if (path == null || path.equals("")) {
            return "";
        }
        String space = "";
        long blockSize = 0;
        long blockCount = 0;
        try {
            StatFs fs = new StatFs(path);
            // Uses the total block count instead of the available blocks, so the figure is the
            // volume's full size.
            blockCount = fs.getBlockCount();
            blockSize = fs.getBlockSize();
            space = android.text.format.Formatter.formatFileSize(context, blockCount * blockSize);
        } catch (Exception e) {
        }

        return space;
    }

    /**
     * 格式化大小，加千位分隔符和KiB/MiB单位
     *
     * @param size
     * @return
     */
    public static String formatSize(long size) {
        String suffix = null;
        // Integer division truncates: 1536 gives "1KiB" and 5,000,000 gives 4882 KiB, then "4MiB".
        // Values under 1024 get no suffix, and MiB is the largest unit.
        if (size >= 1024) {
            suffix = "KiB";
            size /= 1024;
            if (size >= 1024) {
                suffix = "MiB";
                size /= 1024;
            }
        }
        StringBuilder resultBuffer = new StringBuilder(Long.toString(size));
        // Commas go in every three digits counted from the right: "1048576" gets one at offset 4,
        // then one at offset 1, giving "1,048,576".
        int commaOffset = resultBuffer.length() - 3;
        while (commaOffset > 0) {
            resultBuffer.insert(commaOffset, ',');
            commaOffset -= 3;
        }
        if (suffix != null)
            resultBuffer.append(suffix);
        return resultBuffer.toString();
    }
}
