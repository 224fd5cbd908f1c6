/*
 * Reports sizes in bytes: getFileSize gives 0 for anything but a plain file, and getTotalSize adds
 * up every file under a folder recursively, counting unreadable folders as 0.
 */
package fileops;

import java.io.File;

public class FileSizes
{
    public static long getFileSize(File file)
    {
        return file.isFile() ? file.length() : 0;
    }

    public static long getTotalSize(File file)
    {
        long size = 0;
        if(file.isDirectory())
        {
            String fileList[] = file.list();
            if(fileList != null)
            {
                for(int i = 0; i < fileList.length; i++)
                {
                    size += getTotalSize(new File(file.toString(), fileList[i]));
                }
            }
        }else
        {
            size = file.length();
        }

        return size;
    }
}
